/*
 * Builds a 270x75 list row for one user card, layered as background, name plate, portrait, quality
 * frame, name and deployed labels, level label and a row of three star images. The name comes from
 * the Singleton cards map, looked up by card id. The level is kept in a field and pushed to its
 * label on every act frame. setClick and setNoClick swap the background between its two drawables.
 * updateStar recolours the stars from a star value and a quality. The no-argument constructor
 * creates no child actors and leaves data null.
 */
package org.evdevel.hdlm.actor;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.utils.Singleton;

public class CardListItem extends Group{
	private UserCardsData data;
	Image imgFrame;
	Image imgbgImage;
	Image imgImage;
	Label lLevel,lIschuzhan;
	int position;
	public Image st1,st2,st3;
	private int level;
	SkinFactory skinFactory = SkinFactory.getSkinFactory();
	public CardListItem(){
		
	}
	public CardListItem(UserCardsData data) {
		this.data = data;
		// level is the value that act writes back into lLevel on every frame, so the label follows
		// this field.
		level = data.getCard_level();
		setSize(270, 75);
		imgbgImage = new Image(SkinFactory.getSkinFactory().getDrawable("104"));
		imgbgImage.setPosition(0, 0);
		addActor(imgbgImage);
		Image nameBg = new Image(SkinFactory.getSkinFactory().getDrawable( "107"));
		nameBg.setPosition(75, 40);
		addActor(nameBg);
		// The portrait drawable name is the card id followed by "t"; for example, id 12 gives
		// "12t".
		Image head = new Image(SkinFactory.getSkinFactory().getDrawable( data.getCard_id()+"t"));
		head.setScale(0.9f);
		head.setPosition(5, 5);
		addActor(head);
		
		// The frame drawable name is the quality plus 152; for example, quality 2 gives "154".
		imgFrame = new Image(SkinFactory.getSkinFactory().getDrawable( (data.getCard_quality() + 152)+""));
		imgFrame.setPosition(0, -5);
		addActor(imgFrame);
		
		// The map is keyed by the card id as a string. A missing entry leaves jsonObject null, and
		// getString then throws a NullPointerException that the JSONException handler below does
		// not catch.
		JSONObject jsonObject = Singleton.getIntance().getCardsMap().get(data.getCard_id() + "");
		String ischuzhan = "";
		// Any position above 0 marks the card as deployed; 0 or below leaves the label text empty.
		if(data.getCard_position() > 0){
			ischuzhan = "已出战";
		}
		// If "name" is missing, both labels in this block are skipped and lIschuzhan stays null.
		try {
			Label lName = new Label(jsonObject.getString("name")+"", SkinFactory.getSkinFactory().getSkin(), "white");
			lName.setFontScale(0.7f);
			lName.setPosition(85, 38);
			addActor(lName);
			
			lIschuzhan = new Label(ischuzhan, SkinFactory.getSkinFactory().getSkin(), "white");
			lIschuzhan.setFontScale(0.7f);
			lIschuzhan.setPosition(215, 28);
			addActor(lIschuzhan);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		Image levelBg = new Image(SkinFactory.getSkinFactory().getDrawable( "106"));
		levelBg.setPosition(75, 15);
		addActor(levelBg);
		
		lLevel = new Label(data.getCard_level()+"", SkinFactory.getSkinFactory().getSkin(), "white");
		lLevel.setFontScale(0.8f);
		lLevel.setPosition(95, 10);
		addActor(lLevel);
		
		// All three stars start with the "108" drawable; updateStar then replaces those it
		// colours.
		LinearGroup lgStar = new LinearGroup(0);
		st1 = new Image(SkinFactory.getSkinFactory().getDrawable("108"));
		st1.setSize(25, 25);
		lgStar.addActor(st1);
		st2 = new Image(SkinFactory.getSkinFactory().getDrawable("108"));
		st2.setSize(25, 25);
		lgStar.addActor(st2);
		st3 = new Image(SkinFactory.getSkinFactory().getDrawable("108"));
		st3.setSize(25, 25);
		lgStar.addActor(st3);
		lgStar.setPosition(115, 15);
		addActor(lgStar);
		updateStar(data.getCard_star(),data.getCard_quality());
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		updateLevel(level);
	}
	public UserCardsData getData() {
		return data;
	}
	public int getLevel() {
		return level;
	}
	public void setClick(){
		imgbgImage.setDrawable(SkinFactory.getSkinFactory().getDrawable("105"));
	}
	public void setData(UserCardsData data) {
		this.data = data;
	}
	public void setLevel(int level) {
		this.level = level;
		updateLevel(level);
	}
	public void setNoClick(){
		imgbgImage.setDrawable(SkinFactory.getSkinFactory().getDrawable("104"));
	}
	/**
	 * The frame is redrawn from data's quality, not from the quality argument, so data must
	 * already hold the new quality; the stars use the arguments.
	 */
	public void update(int quality,int star){
		imgFrame.setDrawable(SkinFactory.getSkinFactory().getDrawable( (data.getCard_quality() + 152)+""));
		updateStar(star, quality);
	}
	public void updateLevel(int level) {
		this.level = level;
		lLevel.setText(level+"");
	}
	/**
	 * A star value of 0 colours one star, 1 colours two and 2 colours all three. The colour is
	 * "111" when qu is 0; otherwise it comes from data's quality: 1 gives "113", 2 gives "109", 3
	 * gives "112" and anything else gives "110". Stars left uncoloured are reset to "108". For
	 * example, xingji 1 with qu 2 and data quality 2 sets st1 and st2 to "109" and st3 to "108".
	 */
	public void updateStar(int xingji,int qu){
		System.out.println(st1.getImageWidth());
		System.out.println(st2.getImageWidth());
		System.out.println(st3.getImageWidth());
		switch (xingji) {
		case 1:
			if(qu ==0){
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
			}else if(data.getCard_quality()==1){
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
			}else if(data.getCard_quality()==2){
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
			}else if(data.getCard_quality()==3){
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
			}else{
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
			}
			st3.setDrawable(SkinFactory.getSkinFactory().getDrawable("108"));
			break;
		case 2:
			if(qu==0){
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
				st3.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
			}else if(data.getCard_quality()==1){
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
				st3.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
			}else if(data.getCard_quality()==2){
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
				st3.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
			}else if(data.getCard_quality()==3){
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
				st3.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
			}else{
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
				st3.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
			}
			break;
		case 0:
			if(qu==0){
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
			}else if(data.getCard_quality()==1){
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
			}else if(data.getCard_quality()==2){
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
			}else if(data.getCard_quality()==3){
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
			}else{
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
			}
			st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("108"));
			st3.setDrawable(SkinFactory.getSkinFactory().getDrawable("108"));
			break;
		// Star values outside 0 to 2 leave all three drawables as they were.
		default:
			break;
		}
	}

}
