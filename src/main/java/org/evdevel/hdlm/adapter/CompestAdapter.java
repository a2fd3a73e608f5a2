/*
 * Builds the reward column for each entry of a leveling ranking: the card portrait, a medal with
 * place text, nickname, level, a fixed prize list and a claim button. getView stores the column in
 * compestGroup, and makeGetGroup stores the prize area in getGroup and prizeGroup1. These fields
 * are overwritten on every call and are read by the helpers for positioning, so the helpers must
 * run in the order getView and makeGetGroup use. The claim button shows only on the logged-in
 * user's own entry, and only while the server's activity record has "jingji" false. Clicking it
 * posts the claim and a flag update on worker threads and swaps in the claimed image.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.roles.CardImage;
import org.evdevel.hdlm.utils.Singleton;

/**
 * 竞技场领取奖励适配器
 */
public class CompestAdapter extends Adapter<JSONObject>{
	//竞技领取Group
	private LinearGroup compestGroup,getGroup,prizeGroup1;

	/**
	 * 创建卡牌头像Group
	 */
	private CardImage makeCardImage(JSONObject userCard) throws JSONException{
		// Copies eleven card fields from the item into a UserCardsData, calls init() once all are
		// set, and wraps the result in a CardImage. A missing key throws JSONException back to
		// getView.
		UserCardsData data = new UserCardsData();
		data.setId(userCard.getInt("id"));
		data.setCard_id(userCard.getInt("card_id"));
		data.setCard_position(userCard.getInt("card_position"));
		data.setCard_skill(userCard.getString("card_skill"));
		data.setCard_quality(userCard.getInt("card_quality"));
		data.setCard_star(userCard.getInt("card_star"));
		data.setCard_exp(userCard.getInt("card_exp"));
		data.setCard_level(userCard.getInt("card_level"));
		data.setUser_id(userCard.getInt("user_id"));
		data.setCard_skill_lev(userCard.getInt("card_skill_lev"));
		data.setCard_zhanli(userCard.getInt("card_zhanli"));
		data.init();
		return new CardImage(data);
	}
	
	/**
	 * 领取奖励按钮Group
	 */
	private LinearGroup makeGetButGroup(final JSONObject data) throws JSONException{
		final LinearGroup getButGroup = new LinearGroup(0);
		getButGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("103"));
		getButGroup.setSize(89,46);
		// Horizontal centring uses compestGroup's width as it stands while getView is still adding
		// children: (width - 89) / 2.
		getButGroup.setPosition((compestGroup.getWidth() - getButGroup.getWidth()) / 2, 10);
		final Button getButton = new Button(SkinFactory.getSkinFactory().getDrawable("292")),
		alreadyGetButton = new Button(SkinFactory.getSkinFactory().getDrawable("195"));
		getButton.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The two requests run on separate worker threads, so their order at the server is
				// not fixed. The button swap happens right away, without waiting for either reply.
				getPrizeByUserId();
				updateJingJiByUserId(false);
				getButGroup.removeActor(getButton);
				getButGroup.addActor(alreadyGetButton);
			}
		});
		getButGroup.addActor(getButton);
		return getButGroup;
	}
	
	/**
	 * 创建领取奖励Group
	 */
	private LinearGroup makeGetGroup(final JSONObject data) throws JSONException, TimeroutException{
		// getGroup must be assigned before makePrizeGroup1, and prizeGroup1 before
		// makePrizeGroup2, because each reads the previous group's height. The first row sits at
		// 130 - 40 = 90 and the second at 130 - 40 - 30 = 60.
		getGroup = new LinearGroup(1);
		getGroup.setSize(237, 130);
		getGroup.superAddActor(makePrizeGroup1());
		getGroup.superAddActor(makePrizeGroup2());
		int uid = Singleton.getIntance().getUserData().getId();
		int cid = data.getInt("u_id");
		JSONObject sendData = new JSONObject();
		sendData.put("userId",uid);
		// This post runs synchronously on the thread that calls getView and may throw
		// TimeroutException. Only the first element of the "activity" array is read, for its
		// "jingji" flag.
		JSONObject pdata = (JSONObject) GameManager.getIntance().post("ac_getByUserId", sendData);
		JSONArray ac=pdata.getJSONArray("activity");
		boolean getjingji=((JSONObject)ac.get(0)).getBoolean("jingji");
		// The button is added only when the entry's "u_id" equals the current user's id and
		// "jingji" is false.
		if(uid == cid && !getjingji){
			getGroup.superAddActor(makeGetButGroup(data));
		}
		return getGroup;
	}
	
	/**
	 * 等级信息Group
	 */
	private LinearGroup makeLevelGroup(JSONObject data) throws JSONException{
		LinearGroup levelgGroup = new LinearGroup(0);
		levelgGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		levelgGroup.setSize(192, 30);
		Label label = new Label("等级: "+data.getInt("lev"), SkinFactory.getSkinFactory().getSkin());
		label.setScale(0.7f,0.7f);
		levelgGroup.addActor(label);
		return levelgGroup;
	}
	
	/**
	 * 名字Group
	 */
	private LinearGroup makeNameGroup(JSONObject data) throws JSONException{
		LinearGroup nameGroup = new LinearGroup(0);
		nameGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		nameGroup.setSize(192, 30);
		Label label = new Label(data.getString("nickname"),SkinFactory.getSkinFactory().getSkin());
		label.setScale(0.7f,0.7f);
		nameGroup.addActor(label);
		return nameGroup;
	}
	
	/**
	 * 冲级排名Group
	 */
	private LinearGroup makeOrderGroup(int number){
		LinearGroup orderGroup = new LinearGroup(0);
		Image medalImage = null;
		// Positions 0, 1 and 2 each pick their own medal drawable. The label shows the position
		// plus one, so position 0 reads 第1名.
		switch(number){
		case 0:
			medalImage = new Image(SkinFactory.getSkinFactory().getDrawable("64"));
			break;
		case 1:
			medalImage = new Image(SkinFactory.getSkinFactory().getDrawable("160"));
			break;
		case 2:
			medalImage = new Image(SkinFactory.getSkinFactory().getDrawable("161"));
			break;
		}
		medalImage.setSize(37, 34);
		medalImage.setPosition(30, 10);
		orderGroup.superAddActor(medalImage);
		Label label = new Label("冲级榜第" + (number+1) +"名", SkinFactory.getSkinFactory().getSkin(),"green");
		label.setScale(0.7f,0.7f);
		label.setPosition(70, 10);
		orderGroup.superAddActor(label);
		orderGroup.setSize(237, 45);
		return orderGroup;
	}
	
	/**
	 * 奖品1Group
	 */
	private LinearGroup makePrizeGroup1(){
		prizeGroup1 = new LinearGroup(0);
		prizeGroup1.setSize(237, 40);
		prizeGroup1.setPosition(0, getGroup.getHeight() - prizeGroup1.getHeight());
		Image huizhangImg = new Image(SkinFactory.getSkinFactory().getDrawable("76"));
		huizhangImg.setPosition(30, (prizeGroup1.getHeight() - huizhangImg.getHeight()) / 2);
		prizeGroup1.superAddActor(huizhangImg);
		// Prize amounts are fixed text and are not read from the item.
		Label lo = new  Label("100",SkinFactory.getSkinFactory().getSkin(),"white");
		lo.setPosition(65, (prizeGroup1.getHeight() - lo.getHeight()) / 2);
		prizeGroup1.superAddActor(lo);
		Image coupon = new Image(SkinFactory.getSkinFactory().getDrawable("67"));
		coupon.setPosition(140, (prizeGroup1.getHeight() - coupon.getHeight()) / 2);
		prizeGroup1.superAddActor(coupon);
		Label lc = new  Label("200",SkinFactory.getSkinFactory().getSkin(),"white");
		lc.setPosition(170, (prizeGroup1.getHeight() - lc.getHeight()) / 2);
		prizeGroup1.superAddActor(lc);
		return prizeGroup1;
	}
	
	/**
	 * 奖品2Group
	 */
	private LinearGroup makePrizeGroup2(){
		LinearGroup group = new LinearGroup(0);
		group.setSize(237, 30);
		group.setPosition(0, getGroup.getHeight() - prizeGroup1.getHeight() - group.getHeight());
		Image gold = new Image(SkinFactory.getSkinFactory().getDrawable("68"));
		gold.setPosition(30, (group.getHeight() - gold.getHeight()) / 2);
		group.superAddActor(gold);
		Label l = new  Label("1000000",SkinFactory.getSkinFactory().getSkin(),"white");
		l.setPosition(65, (group.getHeight() - l.getHeight()) / 2);
		group.superAddActor(l);
		return group;
	}
	
	/**
	 * 领取奖励通知服务器
	 */
	public void getPrizeByUserId(){
		GameManager.getIntance().startThread(new Runnable() {
			@Override
			public void run() {
				try {
					int userId = Singleton.getIntance().getUserData().getId();
					JSONObject sendData = new JSONObject();
					try {
						// A failed put is only printed, and the post below still goes out.
						sendData.put("userId", userId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					GameManager.getIntance().post("comp_getPrizeByUserId",sendData);
				} catch (TimeroutException e) {
					GameManager.getIntance().showToast("网络异常,请求超时!");
				}
			}
		});
	}

	@Override
	public Actor getView(int number) {
		JSONObject data = items.get(number);
		compestGroup = new LinearGroup(1);
		// Children are added in display order. An exception stops the remaining ones, but the
		// background and the 237x420 size below are still applied.
		try {
			compestGroup.addActor(makeCardImage(data));			// 卡牌头像Group
			compestGroup.addActor(makeOrderGroup(number));		// 冲级排名Group	
			compestGroup.addActor(makeNameGroup(data));			// 名字Group
			compestGroup.addActor(makeLevelGroup(data));		// 等级Group
			compestGroup.addActor(makeGetGroup(data));			// 领取奖励Group
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (TimeroutException e) {
			e.printStackTrace();
		}
		compestGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("91"));
		compestGroup.setSize(237, 420);
		return compestGroup;
	}
	
	/**
	 * 是否领取竞技场
	 */
	public void updateJingJiByUserId(final boolean isGet){
		GameManager.getIntance().startThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject sendData = new JSONObject();
					try {
						sendData.put("userId", Singleton.getIntance().getUserData().getId());
						// isGet is sent as given; the claim button passes false.
						sendData.put("isGet", isGet);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					GameManager.getIntance().post("ac_updateJingJiByUserId",sendData);
				} catch (TimeroutException e) {
					GameManager.getIntance().showToast("网络异常,请求超时!");
				}
			}
		});
	}
}
