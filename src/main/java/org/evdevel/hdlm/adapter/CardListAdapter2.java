/*
 * Builds a row for each card in the card furnace list from a JSON map. Each row shows the card's
 * thumbnail, a frame chosen by its quality, its name from the singleton card table, its level, the
 * experience it would give when eaten, and a swallow icon. Clicking that icon passes the card's id
 * and level to the owning CardsOvenDialog. Every row is added to one ButtonGroup, and the data and
 * imgFrame fields are rewritten by each getView call.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.CheckedDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.dialogs.CardsOvenDialog;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.ToolUtils;

public class CardListAdapter2 extends Adapter<JSONObject> {
	SkinFactory skinFactory = SkinFactory.getSkinFactory();
	ButtonGroup buttonGroup = new ButtonGroup();
	CardsOvenDialog dialog;
	private Image imgFrame;
	private Image imgImage;
	JSONObject data;
			
	public CardListAdapter2(CardsOvenDialog dialog) {
		this.dialog=dialog;
		
	}
	
	@Override
	public Actor getView(int position) {
		data = getItem(position);
		// The JSON map is converted to UserCardsData; ucd is final so that the click listener
		// below can capture it.
		final UserCardsData ucd = Tools.getObjectByMap(data, UserCardsData.class);
		final CheckedDivision item = new CheckedDivision(skinFactory.getSkin(),"default2");
		item.setIconZIndex(-1);

		// The thumbnail drawable name is the card id followed by "t", e.g. card 15 uses "15t".
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable(ucd.getCard_id()+"t"));
		image.setScale(0.9f);
		image.setPosition(8, 10);
		item.addActor(image);
		
		
		// Quality 0 to 3 picks one of four frame drawables. The frame is added after the
		// thumbnail, so scene2d draws it on top of the picture.
		switch (ucd.getCard_quality()) {
		case 0:imgFrame = new Image(SkinFactory.getSkinFactory().getDrawable("152"));break;
		case 1:imgFrame = new Image(SkinFactory.getSkinFactory().getDrawable("153"));break;
		case 2:imgFrame = new Image(SkinFactory.getSkinFactory().getDrawable("154"));break;
		case 3:imgFrame = new Image(SkinFactory.getSkinFactory().getDrawable("155"));break;
		}
		imgFrame.setPosition(0, 0);
		
		
		item.addActor(imgFrame);
		
		// The name is looked up by the id as a string key. If "name" is missing, the exception is
		// printed and the row is shown without a name label.
		JSONObject cardJson = Singleton.getIntance().getCardsMap().get(ucd.getCard_id()+"");
		try {
			Label nameLabel = new Label(cardJson.getString("name") + "", SkinFactory.getSkinFactory().getSkin(),"white");
			nameLabel.setFontScale(0.6f);
			nameLabel.setPosition(75, 40);
			item.addActor(nameLabel);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Image imgLev = new Image(SkinFactory.getSkinFactory().getDrawable("106"));
		imgLev.setPosition(80, 20);
		item.addActor(imgLev);
		Label levelLabel = new Label(ucd.getCard_level() + "", SkinFactory.getSkinFactory().getSkin(),"white");
		levelLabel.setFontScale(0.7f);
		levelLabel.setPosition(105, 15);
		item.addActor(levelLabel);

		Image imgEat = new Image(SkinFactory.getSkinFactory().getDrawable("125"));
		imgEat.setPosition(130, 30);
		item.addActor(imgEat);

		// The experience shown depends only on the card's level, through ToolUtils.getEatExp.
		int eatExp=ToolUtils.getEatExp(ucd.getCard_level());
		Label expLabel = new Label("+" + eatExp, SkinFactory.getSkinFactory().getSkin(),"sky-blue");
		expLabel.setFontScale(0.5f);
		expLabel.setPosition(155, 30);
		item.addActor(expLabel);
		
		final Image swallow= new Image(SkinFactory.getSkinFactory().getDrawable("122"));
		swallow.setPosition(190, 20);
		// After the card's id and level are handed to the dialog, the icon is swapped and hidden, so
		// this row cannot send the same card twice.
		swallow.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				dialog.swallow(ucd.getId(),ucd.getCard_level());
				swallow.setDrawable(SkinFactory.getSkinFactory().getDrawable("121"));
				swallow.setVisible(false);
			}
		});
		item.addActor(swallow);
		buttonGroup.add(item);
		return item;
	}
	
}
