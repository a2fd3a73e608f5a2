/*
 * Builds a 92 by 130 card preview from stacked skin images and a one-based number label, all
 * placed relative to the (x, y) given to the constructor. The two updateData overloads change
 * drawables and label text in place instead of rebuilding the actors. One updates only the stats;
 * the other also changes the race-dependent art.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * 卡片效果图
 *
 */
public class CardEntity extends Group {
	
	/**
	 * 背景底图
	 */
	Image imgback;
	/**
	 * 花费图
	 */
	Image imgPor, imgPorF;
	/**
	 * 攻防血图
	 */
	Image imgPro;
	/**
	 * 种族图
	 */
	Image imgRU;
	
	/**
	 * 序号
	 */
	Label lL;

	/**
	 * recordUnit must be 0 to 4, because only those cases assign imgRU before it is positioned.
	 * Children draw in the order they are added, so imgPorF lies over imgPor and imgback.
	 */
	public CardEntity(int x, int y, int recordUnit, int pro, int number, int type) {
		super();
		setSize(92, 130);
		// Keys are built by adding recordUnit to a base number; for example, recordUnit 2 selects
		// "149" here and "139" for imgPorF.
		imgback = new Image(SkinFactory.getSkinFactory().getDrawable(147 + recordUnit + ""));//底图
		imgback.setPosition(x + 10, y + 10);
		addActor(imgback);
		
		imgPor = new Image(SkinFactory.getSkinFactory().getDrawable(pro + "s"));//花费
		imgPor.setPosition(x+10, y+10);
		addActor(imgPor);
		
		imgPorF = new Image(SkinFactory.getSkinFactory().getDrawable(137 + recordUnit + ""));//黑色花费图背景
		imgPorF.setPosition(x, y);
		addActor(imgPorF);
		
		// The fixed key "142" matches what updateData produces for type 0.
		imgPro = new Image(SkinFactory.getSkinFactory().getDrawable("142"));//攻防血图背景
		imgPro.setPosition(x + 60, y);
		addActor(imgPro);
		
		switch (recordUnit) {//不同种族
		case 0:
			imgRU = new Image(SkinFactory.getSkinFactory().getDrawable("111"));
			break;
		case 1:
			imgRU = new Image(SkinFactory.getSkinFactory().getDrawable("113"));
			break;
		case 2:
			imgRU = new Image(SkinFactory.getSkinFactory().getDrawable("109"));
			break;
		case 3:
			imgRU = new Image(SkinFactory.getSkinFactory().getDrawable("112"));
			break;
		case 4:
			imgRU = new Image(SkinFactory.getSkinFactory().getDrawable("110"));
			break;
		}
		imgRU.setPosition(x + 70, y + 110);
		addActor(imgRU);
		
		// The label shows number plus one, so an index of 0 displays as "1".
		lL = new Label((number + 1) + "", SkinFactory.getSkinFactory().getSkin(), "white");
		lL.setFontScale(0.5f);
		lL.setPosition(x + 78, y + 107);
		addActor(lL);
	}
	
	/**
	 * 更新花费图、攻防血图和序号
	 * @param pro
	 * @param type
	 * @param number
	 */
	public void updateData(int pro, int type, int number){
		imgPor.setDrawable(SkinFactory.getSkinFactory().getDrawable(pro + "s"));
		imgPro.setDrawable(SkinFactory.getSkinFactory().getDrawable((142 + type) + ""));
		lL.setText((number + 1) + "");
	}
	/**
	 * 更新种族相关的底图和种族图，以及花费图、攻防血图和序号
	 * @param recordUnit
	 * @param pro
	 * @param number
	 * @param type
	 */
	public void updateData(int recordUnit, int pro, int number, int type){
		imgback.setDrawable(SkinFactory.getSkinFactory().getDrawable((147 + recordUnit) + ""));
		imgPor.setDrawable(SkinFactory.getSkinFactory().getDrawable(pro + "s"));
		imgPorF.setDrawable(SkinFactory.getSkinFactory().getDrawable((137 + recordUnit) + ""));
		// For a recordUnit outside 0 to 4 the race icon stays unchanged, while the background keys
		// still shift.
		switch (recordUnit) {//不同种族
		case 0:
			imgRU.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
			break;
		case 1:
			imgRU.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
			break;
		case 2:
			imgRU.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
			break;
		case 3:
			imgRU.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
			break;
		case 4:
			imgRU.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
			break;
		}
		imgPro.setDrawable(SkinFactory.getSkinFactory().getDrawable((142 + type) + ""));
		lL.setText((number + 1) + "");
	}

}
