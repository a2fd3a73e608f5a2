/*
 * Bag cell made of nested Divisions: an item Division inside a background Division. The
 * constructors differ in the background, the item image and how the count label is made.
 * initialize makes the cell touchable and attaches a click listener. setClick and setNonClick swap
 * the item background between the goodid+"b" and goodid+"s" drawables. setEquit hides the item and
 * its count and disables touch, and minus lowers the shown count until the last unit, then calls
 * setEquit.
 */
package org.evdevel.hdlm.drawables;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.Division;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.utils.Singleton;

/**
 * 背包格子
 */
public class BagItem extends Division {
	Division bgDivision; // 根据系统皮肤和图片综合而成的格子
	public int goodid;
	public int posX, posY; // 格子的位置
	/**
	 * Stays 1 unless countType 1 or 2 reads a value in the third constructor.
	 */
	public int count = 1; // 背包物品数量
	public Label countLabel;
	public JSONObject goodObject;
	public String eqname;
	Division goodDivision;
	/**
	 * Set to this at the end of the three main constructors; the two-argument constructor leaves
	 * it null.
	 */
	public BagItem instance;
	private SingleClickListener clickListener;
	boolean isChecked;
	boolean isDisabled;

	public BagItem getInstance() {
		return instance;
	}

	/**
	 * 有边框的格子
	 */
	public BagItem(int goodid) {
		bgDivision = new Division(SkinFactory.getSkinFactory().getDrawable(
				goodid + "s"));
		if (goodDivision != null)
			bgDivision.add(goodDivision); // 格子画上物品图片
		// Here the item image is the background itself, so the click, equip and minus calls
		// work on it.
		goodDivision = bgDivision;
		this.goodid = goodid;
		add(bgDivision, true);
		// Width is used for both sides, so the cell is square.
		setSize(bgDivision.getWidth(), bgDivision.getWidth());

		initialize();

		instance = this;
	}

	

	/**
	 * 无边框的格子
	 */
	public BagItem(TextureRegion item, int goodid) {
		if (item != null) {
			goodDivision = new Division(item);
		} else
			goodDivision = new Division();
		bgDivision = new Division(SkinFactory.getSkinFactory().getDrawable("5"));
		if (goodDivision != null)
			bgDivision.add(goodDivision); // 格子画上物品图片
		this.goodid = goodid;
		add(bgDivision, true);
		// The cell is 5 units smaller than the background on each side.
		setSize(bgDivision.getWidth() - 5, bgDivision.getWidth() - 5);

		initialize();
		// Runs after initialize, so it overrides the enabled state set there.
		if (item == null) {
			setTouchable(Touchable.disabled);
		}

		instance = this;
	}

	/**
	 * 
	 * @param isEmpty
	 *            是否为空格
	 * @param goodid
	 *            物品
	 * @param countType
	 *            (0不显示数量 1是塔徽章 2显示数量 ) ; 0 只显示在显示数量里.1 玩家拥有的是动态 , 2
	 *            是静态的,只读一次
	 * 
	 */
	public BagItem(boolean isEmpty, int goodid, JSONObject goodObject,
			int countType) {
		this.goodObject = goodObject;
		if (!isEmpty)
			goodDivision = new Division(SkinFactory.getSkinFactory().getDrawable(goodid + "s"));
		else
			goodDivision = new Division();
		bgDivision = new Division(SkinFactory.getSkinFactory().getDrawable("5"));
		if (goodDivision != null) {
			bgDivision.add(goodDivision).size(bgDivision.getWidth(),
					bgDivision.getHeight()); // 格子画上物品图片
		}

		if (!isEmpty) {
			// Ids 282 to 285 each read one stored badge count from the user data, mapped as the
			// cases show. Any other id keeps count 1, but the label is still shown.
			if (countType == 1) {
				switch (goodid) {
				case 282:
					count = Singleton.getIntance().getUserData().getHuizhang_0();
					break;
				case 283:
					count = (Singleton.getIntance().getUserData().getHuizhang_3());
					break;
				case 284:
					count = (Singleton.getIntance().getUserData().getHuizhang_2());
					break;
				case 285:
					count = (Singleton.getIntance().getUserData().getHuizhang_1());
					break;
				}
				countLabel = new Label(count+"", SkinFactory.getSkinFactory().getSkin());
				countLabel.setFontScale(0.7f);
				bgDivision.addActor(countLabel);

				// Places the label at the bottom-right corner, inset 5 units from the right edge
				// and 5 units up.
				countLabel.setPosition(
						bgDivision.getWidth() - countLabel.getWidth() - 5,
						5);
				countLabel.setVisible(true);
			}
			if (countType == 2) {
				// Read once from goodObject. Without a "count" key no label is created, and if the
				// read fails count stays 1.
				if (this.goodObject.has("count")) {
					try {
						count = this.goodObject.getInt("count");
					} catch (Exception e) {
						e.printStackTrace();
					}
					countLabel = new Label(count+"", SkinFactory.getSkinFactory().getSkin());
					bgDivision.addActor(countLabel);

					countLabel.setPosition(bgDivision.getWidth()
							- countLabel.getWidth() - 15, 10);
					countLabel.setVisible(true);
				}
			}
		}
		this.goodid = goodid;
		add(bgDivision, true);
		setSize(bgDivision.getWidth(), bgDivision.getWidth());

		initialize();
		// Empty cells cannot be touched, overriding the enabled state set by initialize.
		if (isEmpty) {
			setTouchable(Touchable.disabled);
		}
		instance = this;
	}

	public void setPos(int posX, int posY) {
		this.posX = posX;
		this.posY = posY;
	}

	/**
	 * Sets no fields: no background, listener or instance.
	 */
	public BagItem(boolean isEmpty, JSONObject goodObject) {

	}

	/** 等值初始化 **/
	private void initialize() {
		setTouchable(Touchable.enabled);

		// The listener is kept in clickListener; a disabled cell ignores the click.
		addListener(clickListener = new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if (isDisabled)
					return;
				boolean old = isChecked;
			}
		});
	}


	/**
	 * 取消点击效果
	 */
	public void setNonClick() {
		// goodid+"s" is the same drawable the first and third constructors draw the item with, so
		// this restores the normal look.
		goodDivision.setBackground(SkinFactory.getSkinFactory().getDrawable(goodid + "s"));
	}

	/**
	 * 设置被点击效果
	 */
	public void setClick() {
		goodDivision.setBackground(SkinFactory.getSkinFactory().getDrawable(goodid + "b"));
	}

	public void setCount(){
		
	}
	
	/**
	 * 加工完成 或者 是打造完成
	 */
	public void setEquit() {
		// Resets to the normal image before hiding, so a later reuse does not show the clicked
		// look.
		setNonClick();
		goodDivision.setVisible(false);
		setTouchable(Touchable.disabled);
		if (countLabel != null) {
			countLabel.setVisible(false);
		}
	}
	
	
	public void minus(){
		// For example, count 3 shows 2, then 1, and the next call hides the cell. A cell with
		// count 1 and no label goes straight to setEquit, which checks the label for null.
		if(count > 1){
		countLabel.setText((--count)+"");
		}else
		{
			setEquit();
		}
	}

}
