/*
 * Builds a fixed 270 by 75 list entry for one owned card. The constructor stacks several layers: a
 * background strip, the card's "t" thumbnail, a frame chosen by quality, the card name looked up
 * in the shared cards map, a position marker label, a level badge and a row of three star images.
 * It then calls updateStar to paint the stars. Checked-state handling comes from the
 * CheckedDivision base. The star fields are public, and updateStar can be called again later with
 * new star and quality values to repaint them.
 */
package org.evdevel.hdlm.actor;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.CheckedDivision;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.utils.Singleton;

public class CardOvenItem extends CheckedDivision {
	SkinFactory skinFactory = SkinFactory.getSkinFactory();
	Label lName, lIsChuzhan;
	Image imgImage, imgFrame;
	public Image st1, st2, st3;
	/**
	 * Record the entry was built from; updateStar reads its quality in every branch after the
	 * first quality test.
	 */
	UserCardsData data;

	public CardOvenItem(UserCardsData data) {
		super(SkinFactory.getSkinFactory().getSkin());
		setIconZIndex(-1);
		this.data = data;
		setSize(270, 75);
		Image bg = new Image(SkinFactory.getSkinFactory().getDrawable("107"));
		bg.setPosition(75, 40);
		this.addActor(bg);
		// Thumbnail name is the card id followed by "t", e.g. id 1005 gives "1005t"; it is scaled
		// to 0.9 and placed at (7,10) so it sits inside the frame added next.
		Image cardImage = new Image(SkinFactory.getSkinFactory().getDrawable(
				data.getCard_id() + "t"));
		cardImage.setScale(0.9f);
		cardImage.setPosition(7, 10);
		this.addActor(cardImage);
		// Frame name is the quality plus 152 written as text, e.g. quality 2 gives "154"; it is
		// added after the thumbnail so it draws on top of it.
		imgFrame = new Image(SkinFactory.getSkinFactory().getDrawable(
				(data.getCard_quality() + 152) + ""));
		imgFrame.setPosition(0, 0);
		this.addActor(imgFrame);
		// Card JSON is looked up in the Singleton cards map using the card id as a string key; its
		// "name" field becomes the name label text.
		JSONObject cardjs = Singleton.getIntance().getCardsMap()
				.get(data.getCard_id() + "");
		// Label shows the fixed text only when card_position is above zero, and stays empty
		// otherwise.
		String isChuzhan = data.getCard_position() > 0 ? "已出战" : "";
		try {
			lName = new Label(cardjs.getString("name") + "",
					SkinFactory.getSkinFactory().getSkin(), "white");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		lName.setFontScale(0.7f);
		lName.setPosition(85, 38);
		this.addActor(lName);
		lIsChuzhan = new Label(isChuzhan,
				SkinFactory.getSkinFactory().getSkin(), "white");
		lIsChuzhan.setFontScale(0.7f);
		lIsChuzhan.setPosition(180, 37);
		this.addActor(lIsChuzhan);

		Image imgLevelBg = new Image(SkinFactory.getSkinFactory().getDrawable(
				"106"));
		imgLevelBg.setPosition(75, 15);
		this.addActor(imgLevelBg);
		Label lLevel = new Label(data.getCard_level() + "",
				SkinFactory.getSkinFactory().getSkin(), "white");
		lLevel.setFontScale(0.8f);
		lLevel.setPosition(95, 10);
		this.addActor(lLevel);

		// Three 25 by 25 star slots start as drawable "108" and are laid out by the LinearGroup,
		// whose block sits at (115,15).
		LinearGroup linear = new LinearGroup(0);
		st1 = new Image(SkinFactory.getSkinFactory().getDrawable("108"));
		st1.setSize(25, 25);
		linear.addActor(st1);
		st2 = new Image(SkinFactory.getSkinFactory().getDrawable("108"));
		st2.setSize(25, 25);
		linear.addActor(st2);
		st3 = new Image(SkinFactory.getSkinFactory().getDrawable("108"));
		st3.setSize(25, 25);
		linear.addActor(st3);
		linear.setPosition(115, 15);
		this.addActor(linear);
		// Runs last so the stars match the data's star count and quality as soon as the entry is
		// built.
		updateStar(data.getCard_star(), data.getCard_quality());
	}
	public void setClick(){
	}
	/**
	 * The star value picks how many slots get the quality colour: 0 colours st1, 1 colours st1 and
	 * st2, 2 colours all three, and the remaining slots are reset to "108". Colours by quality: 0
	 * gives "111", 1 gives "113", 2 gives "109", 3 gives "112", anything else gives "110". Only
	 * the quality-0 test reads qua; the later tests read data's quality. A star value outside 0 to
	 * 2 leaves every slot unchanged.
	 */
	public void updateStar(int star,int qua) {
		// Prints the three image widths to standard output on each call; layout is not affected.
		System.out.println(st1.getImageWidth());
		System.out.println(st2.getImageWidth());
		System.out.println(st3.getImageWidth());
		switch (star) {
		case 0:
			if (qua == 0) {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
			} else if (data.getCard_quality() == 1) {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
			} else if (data.getCard_quality() == 2) {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
			} else if (data.getCard_quality() == 3) {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
			} else {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
			}
			st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("108"));
			st3.setDrawable(SkinFactory.getSkinFactory().getDrawable("108"));
			break;
		case 1:
			if (qua == 0) {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
			} else if (data.getCard_quality() == 1) {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
			} else if (data.getCard_quality() == 2) {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
			} else if (data.getCard_quality() == 3) {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
			} else {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
			}
			st3.setDrawable(SkinFactory.getSkinFactory().getDrawable("108"));
			break;
		case 2:
			if (qua == 0) {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
				st3.setDrawable(SkinFactory.getSkinFactory().getDrawable("111"));
			} else if (data.getCard_quality() == 1) {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
				st3.setDrawable(SkinFactory.getSkinFactory().getDrawable("113"));
			} else if (data.getCard_quality() == 2) {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
				st3.setDrawable(SkinFactory.getSkinFactory().getDrawable("109"));
			} else if (data.getCard_quality() == 3) {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
				st3.setDrawable(SkinFactory.getSkinFactory().getDrawable("112"));
			} else {
				st1.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
				st2.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
				st3.setDrawable(SkinFactory.getSkinFactory().getDrawable("110"));
			}
			break;
		}
	}
}
