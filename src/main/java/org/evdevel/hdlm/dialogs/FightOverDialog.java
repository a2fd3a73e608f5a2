/*
 * Builds the end-of-fight result dialog in its constructor. It plays a win or fail sound and shows
 * a pulsing banner, rows with the gold and experience gained, and a row of three reward slots. The
 * slots hold either one medal or one card portrait per slot. Everything is stacked in one
 * LinearGroup sized to the screen. A click anywhere on the dialog hides it and switches the game
 * to the home screen.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Singleton;

public class FightOverDialog extends BaseDialog {
	/**
	 * isWin picks the sound and banner, and gold and exp are shown as "+n" labels. medal decides
	 * whether cardIds holds one medal id or a list of card ids. Null or empty cardIds leaves all
	 * three slots empty.
	 */
	public FightOverDialog(boolean isWin, int exp, int gold,
			final List<Integer> cardIds, boolean medal){
		LinearGroup mainGroup = new LinearGroup(1);
		mainGroup.setSize(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);
		mainGroup.setMargin(20);
		setSize(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);
		Image banner;
		if(isWin){
			SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_win);
			banner = new Image(SkinFactory.getSkinFactory().getDrawable("260"));
		}else{
			SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_fail);
			banner = new Image(SkinFactory.getSkinFactory().getDrawable("261"));
		}
		mainGroup.addActor(banner);
		
		// Centring the origin makes the scale actions grow the banner around its middle instead of
		// from its bottom-left corner.
		banner.setOrigin(banner.getWidth()/2, banner.getHeight()/2);
		// One pulse lasts one second: 0.5 s up to 1.2x and 0.5 s back to 1.0x, repeated for as
		// long as the banner stays on stage.
		banner.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f), Actions.scaleTo(1.0f, 1.0f, 0.5f))));
		
		LinearGroup expLg = new LinearGroup(0);
		expLg.setBackground(SkinFactory.getSkinFactory().getDrawable("265"));
		expLg.setSize(614, 59);
		Image expImg = new Image(SkinFactory.getSkinFactory().getDrawable("262"));
		expLg.addActor(expImg);
		mainGroup.addActor(expLg);
		
		LinearGroup goldLg = new LinearGroup(0);
		goldLg.setBackground(SkinFactory.getSkinFactory().getDrawable("265"));
		goldLg.setSize(614, 59);
		goldLg.setMargin(50);
		Image goldImg = new Image(SkinFactory.getSkinFactory().getDrawable("263"));
		goldLg.addActor(goldImg);
		goldLg.addActor(new Label("+"+gold, SkinFactory.getSkinFactory().getSkin()));
		mainGroup.addActor(goldLg);
		
		LinearGroup expLg2 = new LinearGroup(0);
		expLg2.setBackground(SkinFactory.getSkinFactory().getDrawable("265"));
		expLg2.setSize(614, 59);
		expLg2.setMargin(50);
		Image expImg2 = new Image(SkinFactory.getSkinFactory().getDrawable("264"));
		expLg2.addActor(expImg2);
		expLg2.addActor(new Label("+"+exp, SkinFactory.getSkinFactory().getSkin()));
		mainGroup.addActor(expLg2);
		
		// 卡牌或者勋章
		LinearGroup carLg = new LinearGroup(0);
		carLg.setMargin(20);
		carLg.setBackground(SkinFactory.getSkinFactory().getDrawable("265"));
		carLg.setSize(614, 59);
		// Slots are added below in the order s1, s2, s3, so index i in cardIds maps to slot i and
		// at most three entries have a slot.
		final List<Group> selections = new ArrayList<Group>();
		//卡牌
		Group s1 = new Group();
		// Each slot is a 70x90 group whose 70x70 background sits 20 px up, leaving the lower strip
		// for a name label placed at (5, -5).
		Image bg1 = new Image(SkinFactory.getSkinFactory().getDrawable("85"));
		s1.addActor(bg1);
		bg1.setSize(70, 70);
		bg1.setPosition(0, 20);
		s1.setSize(70, 90);
		carLg.addActor(s1);
		Group s2 = new Group();
		Image bg2 = new Image(SkinFactory.getSkinFactory().getDrawable("85"));
		s2.addActor(bg2);
		bg2.setSize(70, 70);
		bg2.setPosition(0, 20);
		s2.setSize(70, 90);
		carLg.addActor(s2);
		Group s3 = new Group();
		Image bg3 = new Image(SkinFactory.getSkinFactory().getDrawable("85"));
		s3.addActor(bg3);
		bg3.setSize(70, 70);
		bg3.setPosition(0, 20);
		s3.setSize(70, 90);
		carLg.addActor(s3);
		
		add(mainGroup);
		selections.add(s1);
		selections.add(s2);
		selections.add(s3);
		mainGroup.addActor(carLg);
		
		if(cardIds!=null&&cardIds.size()>0){			
			if(medal){
				// Only the first id is read in medal mode. Ids 1, 2 and 3 each select a badge
				// drawable and its name, and other values match no case.
				int cardId = cardIds.get(0);
				String drawableName = "";
				String medalName = "";
				switch (cardId) {
				case 1:
					medalName = "绿色徽章 ";
					drawableName = "285";
					break;
				case 2:
					medalName = "蓝色徽章 ";
					drawableName = "284";
					break;
				case 3:
					medalName = "紫色徽章 ";
					drawableName = "283";
					break;
				
				}
				Image badge = new Image(SkinFactory.getSkinFactory().getDrawable(drawableName));
				// The 55x55 badge at (8, 28) ends at x 63 and y 83, inside the background that
				// spans y 20 to 90.
				badge.setSize(55, 55);
				badge.setPosition(8, 28);
				selections.get(0).addActor(badge);
				Label name = new Label("",  SkinFactory.getSkinFactory().getSkin());
				name.setFontScale(0.7f);
				name.setPosition(5, -5);
				selections.get(0).addActor(name);
				name.setText(medalName);
			}else{				
				for(int i = 0;i<cardIds.size();i++){
						// The portrait drawable name is the card id followed by "t", so id 12
						// gives "12t". The 45x45 image at (10, 30) stays inside the slot
						// background.
						Image headImg = new Image(SkinFactory.getSkinFactory().getDrawable(String.valueOf(cardIds.get(i))+"t"));
						headImg.setSize(45, 45);
						headImg.setPosition(10, 30);
						selections.get(i).addActor(headImg);
						
						String s = "";
						try {
							// Card names come from the shared cards map, keyed by the id as a
							// string. If reading "name" throws JSONException, the label keeps an
							// empty text.
							s = Singleton.getIntance().getCardsMap().get(""+String.valueOf(cardIds.get(i))).getString("name");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Label name = new Label(s,  SkinFactory.getSkinFactory().getSkin());
						name.setPosition(5, -5);
						name.setFontScale(0.7f);
						selections.get(i).addActor(name);
					
				}
			}
		}

		// The listener is on the whole dialog, not a button, so a click anywhere hides it before
		// the change to HomeScreen.
		addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
				Game.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, 3, true);
			}
		});
		
	}
}
