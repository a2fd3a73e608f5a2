/*
 * Fills a ScrollGroup with 15 card columns, each a vertical group holding a row of three images
 * above a CardEntity. The loop index chooses, in groups of three, one of five drawables and the
 * third CardEntity argument (0 to 4). Within a group the fifth argument runs 1, 2, 3, and that
 * many of the three slots show the group's drawable while the rest show "108". The cards are kept
 * in a list in creation order so updateScroll can pass the same update to each of them.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 人物、装备列表
 */
public class ScrollCards extends ScrollGroup {

	/**
	 * These fields are shared by every loop pass and reassigned before each use, so after the
	 * constructor they refer to the last column's images.
	 */
	Image img1 = null, img2 = null, img3 = null;
	/**
	 * The list order matches the order the columns are added as children, so card i sits in child
	 * i.
	 */
	List<CardEntity> cardentiys = new ArrayList<CardEntity>();

	public ScrollCards() {
		// The bound of 15 matches cases 0 to 14, so the default branch, which assigns nothing, is
		// never reached.
		for (int i = 0; i < 15; i++) {
			CardEntity card = null;
			VerticalGroup vGroup = new VerticalGroup();
			HorizontalGroup hrizontalGroup = new HorizontalGroup();
			
			// The first, second, fourth and sixth CardEntity arguments are the same in every case
			// (0, 0, 1, 1); only the third and fifth change.
			switch (i) {
			
			case 0:// 身份证1	一星叶少普攻0
			{
				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"111"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				card = new CardEntity(0, 0,   0,  1, 1, 1);
			}
				break;
			case 1: {// 二星身份证1
				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"111"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"111"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				card = new CardEntity(0,0, 	0,  1, 2, 1);
			}

				break;
			case 2: {// 三星身份证1
				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"111"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"111"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"111"));
				card = new CardEntity(0, 0, 0,  1, 3, 1);
			}
				break;
			case 3: {// 一星带刀淑女1
				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"113"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				card = new CardEntity(0, 0, 1,  1, 1, 1);
			}
				break;
			case 4: {// 二星带刀淑女1
				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"113"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"113"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				card = new CardEntity(0,0,  1,  1, 2, 1);
			}
				break;
			case 5: {// 三星带刀淑女
				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"113"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"113"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"113"));
				card = new CardEntity(0,0,   1,  1, 3, 1);
			}
				break;
			case 6: {// 一星那维亚2
				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"109"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				card = new CardEntity(0,0,  2,  1, 1, 1);
			}
				break;
			case 7: {// 二星那维亚2
				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"109"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"109"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				card = new CardEntity(0, 0,  2,  1, 2, 1);
			}
				break;
			case 8: {// 三星那维亚2
				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"109"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"109"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"109"));
				card = new CardEntity(0, 0, 	2,  1, 3, 1);
			}
				break;
			case 9: {// 一星蓝光华兹兹3

				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"112"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				card = new CardEntity(0,0,  3,  1, 1, 1);
			}
				break;
			case 10: {// 二星蓝光华兹兹3
				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"112"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"112"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				card = new CardEntity(0, 0, 	3,  1, 2, 1);
			}
				break;
			case 11: {// 三星蓝光华兹兹3
				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"112"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"112"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"112"));
				card = new CardEntity(0, 0, 	3,  1, 3, 1);
			}
				break;
			case 12: {// 蓝色魔法帽妹4

				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"110"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				card = new CardEntity(0, 0, 	4,  1, 1, 1);
			}
				break;
			case 13: {// 二星魔法帽妹4

				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"110"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"110"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"108"));
				card = new CardEntity(0,0, 	4,  1, 2, 1);
			}
				break;
			case 14: {// 三星魔法帽妹4
				img1 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"110"));
				img2 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"110"));
				img3 = new Image(SkinFactory.getSkinFactory().getDrawable(
						"110"));
				card = new CardEntity(0,0, 	4,  1, 3, 1);
			}
				break;
			default:
				break;
			}
			// Each card is named by its column index as a string, for example "7" for the eighth
			// column.
			card.setName(i + "");
			hrizontalGroup.addActor(img1);
			hrizontalGroup.addActor(img2);
			hrizontalGroup.addActor(img3);
			vGroup.addActor(hrizontalGroup);
			vGroup.addActor(card);
			// The fixed 92 by 150 size is what ScrollGroup.setNum and the scroll steps read
			// through getWidth() for each column.
			vGroup.setSize(92, 150);
			addActor(vGroup);
			// This runs on every pass but only the value matters: it sets the spacing to 20
			// instead of ScrollGroup's 50. Nothing is positioned here, and every column stays at x
			// 0 until layout() is called.
			setMargin(20);
			
			cardentiys.add(card);
		}
	}
	
	/**
	 * Passes the three arguments unchanged to each card in column order; the constructor always
	 * fills the list with 15 cards.
	 */
	public void updateScroll(int param,int value, int index){
		
		for (CardEntity card : cardentiys) {
			card.updateData(param, value, index);
		}
	}
	
}
