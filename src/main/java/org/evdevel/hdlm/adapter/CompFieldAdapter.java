/*
 * Builds one arena opponent tile per JSON item: a framed portrait, the nickname and the arena
 * rank, stacked above a challenge button. getView reads the item at the given position and puts
 * the helper groups together. The button appears only for opponents other than the logged-in user.
 * Clicking it checks today's challenge count, fetches the opponent's cards on a worker thread,
 * then switches to the battle screen on the render thread, passing the cards and the opponent's
 * JSON.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.screens.CoreScreen;
import org.evdevel.hdlm.utils.Singleton;

/**
 * 竞技场Adapter
 */
public class CompFieldAdapter extends Adapter<JSONObject> {

	/**
	 * 创建请求挑战人头像Group
	 */
	private LinearGroup makeChallManHeadImageGroup(JSONObject sign) throws JSONException{
		LinearGroup headGroup = new LinearGroup(0);
		headGroup.setSize(71, 76);
		// The portrait drawable name is the "profession" integer followed by "t". It is drawn at
		// 60x60, (71 - 60) / 2 = 5.5 from the left and 10 up, so the 71x76 frame added after it is
		// drawn on top.
		Image headImage = new Image(SkinFactory.getSkinFactory().getDrawable( sign.getInt("profession")+"t"));
		headImage.setSize(60, 60);
		headImage.setPosition((headGroup.getWidth() - headImage.getWidth()) / 2, 10);
		headGroup.superAddActor(headImage);
		Image frameImage = new Image(SkinFactory.getSkinFactory().getDrawable("154"));
		frameImage.setSize(71, 76);
		frameImage.setPosition((headGroup.getWidth() - frameImage.getWidth()) / 2, 0);
		headGroup.superAddActor(frameImage);
		return headGroup;
	}

	/**
	 * 创建单个请求挑战人图片Group
	 */
	private LinearGroup makeSingleChallManImageGroup(JSONObject region) throws JSONException{
		LinearGroup group = new LinearGroup(1);
		group.setBackground(SkinFactory.getSkinFactory().getDrawable("83"));
		group.setSize(85, 125);
		group.addActor(makeChallManHeadImageGroup(region));
		group.addActor(makeSingleChallManNameGroup(region));
		group.addActor(makeSingleChallManOrderGroup(region));
		return group;
	}
	
	/**
	 * 创建单个挑战人昵称Group
	 */
	private LinearGroup makeSingleChallManNameGroup(JSONObject region) throws JSONException{
		LinearGroup group  = new LinearGroup(0);
		group.setSize(75, 12);
		Label nameLabel = new Label(region.getString("nickname"), SkinFactory.getSkinFactory().getSkin(),"green");
		nameLabel.setSize(80, 12);
		nameLabel.setAlignment(Align.center);
		nameLabel.setFontScale(0.6f,0.6f);
		group.addActor(nameLabel);
		return group;
	}
	
	/**
	 * 创建单个挑战人排名Group
	 */
	private LinearGroup makeSingleChallManOrderGroup(JSONObject region) throws JSONException{
		LinearGroup group = new LinearGroup(0);
		group.setSize(75,15);
		Label chinese = new Label("排名", SkinFactory.getSkinFactory().getSkin(),"green");
		chinese.setSize(30, 8);
		chinese.setFontScale(0.5f,0.5f);
		group.superAddActor(chinese); 
		// A leading space sets the number apart from the preceding label, so a "jjc" of 5 shows as
		// " 5".
		Label rankLabel = new Label(" "+region.getInt("jjc"), SkinFactory.getSkinFactory().getSkin(),"white");
		rankLabel.setSize(30, 8);
		rankLabel.setFontScale(0.7f,0.7f);
		group.addActor(rankLabel); 
		return group;
	}
	
	
	@Override
	public Actor getView(int number) {
		final JSONObject compFieldObject = items.get(number);
		LinearGroup group = new LinearGroup(1);
		group.setSize(90, 150);
		// A missing key throws JSONException here. It is only printed, and the tile is returned
		// with whatever children were added before the failure.
		try {

			//创建单个请求挑战人Group
			LinearGroup singleChallManImageGroup = makeSingleChallManImageGroup(compFieldObject);
			group.addActor(singleChallManImageGroup);
			//创建底部挑战按钮
		    int id = compFieldObject.getInt("id");
		    LinearGroup challengGroup = new LinearGroup(0);
		    challengGroup.setSize(90, 45);
		    // Comparing the item's id with the logged-in user's id leaves the user's own entry
		    // with an empty 90x45 row instead of a button.
		    if(Singleton.getIntance().getUserData().getId() != id){
		    	TextImageButton challengeButton = new TextImageButton(SkinFactory.getSkinFactory().getDrawable("92", TextureRegion.class),SkinFactory.getSkinFactory().getSkin(), "small");
		    	challengeButton.addListener(new SingleClickListener() {
		    		@Override
		    		public void onClick(InputEvent event, float x, float y) {
		    			Singleton singleton = Singleton.getIntance();
		    			// Challenges go ahead while the user's count is below 12, so counts 0 to
		    			// 11 proceed and 12 or more only show a toast.
		    			if(singleton.getUserData().getJjc_count() < 12){
		    				Game.getIntance().startThread(new Runnable(){
		    					@Override
		    					public void run() {
		    						try {

		    							// The post runs on the worker thread, off the render
		    							// thread. Its result is cast to JSONArray and stored under
		    							// "cardsInfo", beside the opponent's item under
		    							// "enemyUserInfo".
		    							JSONArray post = (JSONArray) Game.getIntance().post("getEnmeyCards", compFieldObject.getInt("id"));
		    							final JSONObject obj = new JSONObject();
		    							obj.put("cardsInfo", post);
		    							obj.put("enemyUserInfo", compFieldObject);
		    							// Screen changes touch the scene graph, so they are handed
		    							// back to the libGDX render thread through postRunnable.
		    							// setCurMap(7) is called before the CoreScreen is built
		    							// from obj.
		    							Gdx.app.postRunnable(new Runnable() {
		    								@Override
		    								public void run() {
		    									Singleton.getIntance().setCurMap(7);
		    									GameManager.getIntance().change(new CoreScreen(obj,1), LoadType.DISS_LOAD, 2, true);
		    								}
		    							});
		    						} catch (Exception e) {
		    							// Any failure in the fetch, including the cast, is only
		    							// printed, and the click then has no visible effect.
		    							e.printStackTrace();
		    						}
		    					}
		    				});
		    			}else{
		    				 Game.getIntance().showToast("您今天的挑战次数已达到最大值!");
		    			}	
		    		}
		    	});
		    	challengGroup.addActor(challengeButton);
		    }
			group.addActor(challengGroup);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return group;
	}
}
