/*
 * Builds one leaderboard entry view per ranked JSON object. The view stacks a card portrait, a
 * rank badge with the board title, the nickname, the level and a fixed reward panel. makeGetGroup
 * adds a claim button only when the entry belongs to the logged-in user and huodong holds an
 * unclaimed record for that user. Clicking the button removes it and posts a claim on a background
 * thread; a true reply adds 10, 10 and 10000 to the user's local currencies, the same figures the
 * reward panel shows.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.roles.CardImage;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.UpdateDailyProcess;

/**
 * 排行榜奖励adapter
 * 
 */
public class CrazerAdapter extends Adapter<JSONObject> {
	/**
	 * Board selector: 0, 1 and 2 pick the title text in makeOrderGroup, and any other value leaves
	 * the title empty. It is also sent as "type" in the claim request.
	 */
	int type;
	/** 总外框 */
	private LinearGroup crazerGroup;
	/**
	 * prizeGroup1 is reassigned on every makePrizeGroup1 call, so it refers only to the most
	 * recently built reward row.
	 */
	private LinearGroup getGroup, prizeGroup1;

	/**
	 * Reassigned each time a claim group is built, so it holds the latest button only.
	 */
	private Button getButton;
	/** 活动: lingqu 为 0 代表未领取 */
	JSONArray huodong;

	/**
	 * huodong is stored as given and scanned on every makeGetGroup call, so later changes to that
	 * array affect later views.
	 */
	public CrazerAdapter(int type, JSONArray huodong) {
		super();
		this.type = type;
		this.huodong = huodong;
	}

	/**
	 * Every key is read with a getter that throws JSONException when the key is missing. That
	 * exception reaches getView, which stops adding parts for that entry.
	 */
	private CardImage makeCardImage(JSONObject o) throws JSONException {
		UserCardsData cardsData = new UserCardsData();
		cardsData.setId(o.getInt("id"));
		cardsData.setCard_id(o.getInt("card_id"));
		cardsData.setCard_position(o.getInt("card_position"));
		cardsData.setCard_skill(o.getString("card_skill"));
		cardsData.setCard_quality(o.getInt("card_quality"));
		cardsData.setCard_star(o.getInt("card_star"));
		cardsData.setCard_exp(o.getInt("card_exp"));
		cardsData.setCard_level(o.getInt("card_level"));
		cardsData.setUser_id(o.getInt("user_id"));
		cardsData.setCard_skill_lev(o.getInt("card_skill_lev"));
		cardsData.setCard_zhanli(o.getInt("card_zhanli"));
		cardsData.init();
		return new CardImage(cardsData);
	}

	/**
	 * The click handler starts the claim and then removes the whole button group from its parent.
	 * The button disappears as soon as the request is started, without waiting for the server's
	 * answer.
	 */
	private LinearGroup makeGetButGroup(final int id,
			final int userId) {
		final LinearGroup getButGroup = new LinearGroup(0);
		getButGroup.setSize(120, 50);
		getButGroup.setGravity(Align.bottom);
		getButton = new TextImageButton(SkinFactory.getSkinFactory()
				.getDrawable("292", TextureRegion.class), SkinFactory
				.getSkinFactory().getSkin(), "small");

		getButton.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				getPrizeByUserId();
				getButGroup.remove();
			}
		});
		getButGroup.addActor(getButton);
		return getButGroup;
	}

	private LinearGroup makeGetGroup(JSONObject o) {
		LinearGroup getGroup = new LinearGroup(0);
		getGroup.setMargin(-15);
		getGroup.setGravity(Align.right);
		LinearGroup prizeInfoGroup = new LinearGroup(1);
		prizeInfoGroup.setGravity(Align.top);
		prizeInfoGroup.addActor(makePrizeGroup1());
		LinearGroup prizeGroup2 = makePrizeGroup2();
		prizeInfoGroup.addActor(prizeGroup2);
		getGroup.addActor(prizeInfoGroup);

		// If the entry has no "user_id", this catch logs the error and the group is returned
		// without a claim button.
		try {
			int userId = Singleton.getIntance().getUserData().getId();
			int userId2 = o.getInt("user_id");
			if (userId == userId2) {
				// 仅当前用户且有未领取的奖励时显示领取按钮
				for (int i = 0; i < huodong.size(); i++) {
					try {
						JSONObject obj = huodong.getJSONObject(i);
						if (obj.getInt("user_id") == userId
								&& obj.getInt("lingqu") == 0) {
							getGroup.addActor(makeGetButGroup(userId, userId2));
							// Stopping at the first match keeps the group to at most one button,
							// even when several unclaimed records exist.
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return getGroup;
	}

	private LinearGroup makeLevelGroup(JSONObject o) throws JSONException {
		final LinearGroup levelGroup = new LinearGroup(0);
		levelGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		levelGroup.setSize(192f, 30f);
		Label levelLabel = new Label("等级: " + o.getString("lev"),
				SkinFactory.getSkinFactory().getSkin());
		levelLabel.setScale(0.7f, 0.7f);
		levelGroup.addActor(levelLabel);
		return levelGroup;
	}

	private LinearGroup makeNameGroup(JSONObject o) throws JSONException {
		final LinearGroup nameGroup = new LinearGroup(0);
		nameGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		nameGroup.setSize(192f, 30f);
		Label nameLabel = new Label(o.getString("nickname"),
				SkinFactory.getSkinFactory().getSkin());
		nameLabel.setScale(0.7f, 0.7f);
		nameGroup.addActor(nameLabel);
		return nameGroup;
	}

	/**
	 * pos is the zero-based list position, and the displayed rank is pos + 1. For example, type 1
	 * with pos 2 uses badge "161" and the title "爬塔榜第3名".
	 */
	private LinearGroup makeOrderGroup(int pos) {
		LinearGroup orderGroup = new LinearGroup(0);
		orderGroup.setMargin(15f);
		orderGroup.setSize(237, 40f);
		Image orderBack = null;
		switch (pos) {
		case 0:
			orderBack = new Image(SkinFactory.getSkinFactory().getDrawable(
					"64"));
			break;
		case 1:
			orderBack = new Image(SkinFactory.getSkinFactory().getDrawable(
					"160"));
			break;
		case 2:
			orderBack = new Image(SkinFactory.getSkinFactory().getDrawable(
					"161"));
			break;
		default:
			break;
		}
		Group orderNumGroup = new Group();
		// The holder group takes the badge image's size, so the number label below can be centred
		// on it.
		orderNumGroup.setSize(orderBack.getWidth(), orderBack.getHeight());
		orderNumGroup.addActor(orderBack);
		Label numLabel = new Label((pos + 1) + "", SkinFactory.getSkinFactory()
				.getSkin());
		numLabel.setFontScale(0.7f);
		numLabel.setColor(Color.RED);
		// Centres the number on the badge, then lifts it 5 units on the y axis.
		numLabel.setPosition(
				(orderNumGroup.getWidth() - numLabel.getWidth()) / 2f,
				(orderNumGroup.getHeight() - numLabel.getHeight()) / 2f + 5f);
		orderNumGroup.addActor(numLabel);
		orderGroup.addActor(orderNumGroup);
		String name = "";
		switch (type) {
		case 0:
			name = "冲级榜";
			break;
		case 1:
			name = "爬塔榜";
			break;
		case 2:
			name = "竞技榜";
			break;
		default:
			break;
		}
		Label orderName = new Label(name + "第" + (pos + 1) + "名",
				SkinFactory.getSkinFactory().getSkin(), "green");
		orderName.setFontScale(0.8f);
		orderGroup.addActor(orderName);
		return orderGroup;
	}

	/**
	 * The figures are constant text and do not depend on the entry being shown.
	 */
	private LinearGroup makePrizeGroup1() {
		prizeGroup1 = new LinearGroup(0);
		Image huizhangImg = new Image(SkinFactory.getSkinFactory()
				.getDrawable("76"));
		prizeGroup1.addActor(huizhangImg);
		Label huizhangNum = new Label("10", SkinFactory.getSkinFactory()
				.getSkin(), "white");
		prizeGroup1.addActor(huizhangNum);
		Image hicoinImg = new Image(SkinFactory.getSkinFactory().getDrawable(
				"67"));
		prizeGroup1.addActor(hicoinImg);
		Label hicoinNum = new Label("10", SkinFactory.getSkinFactory()
				.getSkin(), "white");
		prizeGroup1.addActor(hicoinNum);
		return prizeGroup1;
	}

	private LinearGroup makePrizeGroup2() {
		LinearGroup prizeGroup2 = new LinearGroup(0);
		Image mcoinImg = new Image(SkinFactory.getSkinFactory().getDrawable(
				"68"));
		prizeGroup2.addActor(mcoinImg);
		Label mcoinNum = new Label("10000", SkinFactory.getSkinFactory()
				.getSkin(), "white");
		prizeGroup2.addActor(mcoinNum);
		return prizeGroup2;
	}

	/**
	 * The work runs through GameManager.startThread, and the request body is only {"type": type}.
	 * The server reply is cast to Boolean.
	 */
	public void getPrizeByUserId() {
		GameManager.getIntance().startThread(new Runnable() {

			@Override
			public void run() {
				try {
					int userId = Singleton.getIntance().getUserData().getId();
					JSONObject o = new JSONObject();
					try {
						o.put("type", type);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					boolean ret = (Boolean) GameManager.getIntance().post(
							"crazer_getPrizeByUserId", o);
					// The local user data changes only when the server returns true, and these
					// increments match the amounts in makePrizeGroup1 and makePrizeGroup2.
					if (ret) {
						Singleton.getIntance().getUserData()
								.setHuizhang_2(Singleton.getIntance().getUserData()
										.getHuizhang_2() + 10);
						UpdateDailyProcess.update(5, 10);
						Singleton
								.getIntance()
								.getUserData()
								.setHcoin(
										Singleton.getIntance().getUserData()
												.getHcoin() + 10);
						Singleton
								.getIntance()
								.getUserData()
								.setMcoin(
										Singleton.getIntance().getUserData()
												.getMcoin() + 10000);
					}
				} catch (TimeroutException e) {
					GameManager.getIntance().showToast("网络异常,请求超时!");
				}

			}
		});
	}

	@Override
	public Actor getView(int position) {
		// items is inherited from Adapter, and position also selects the rank badge.
		JSONObject o = items.get(position);
		// The field is replaced on each call and keeps only the last view built.
		crazerGroup = new LinearGroup(1);
		crazerGroup.setSize(237, 400);
		try {
			crazerGroup.addActor(makeCardImage(o));
			crazerGroup.addActor(makeOrderGroup(position));
			crazerGroup.addActor(makeNameGroup(o));
			crazerGroup.addActor(makeLevelGroup(o));
			int userId = Singleton.getIntance().getUserData().getId();
			int userId2 = o.getInt("id");
			crazerGroup.addActor(makeGetGroup(o));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The background is set after the children, outside the try, so every returned entry has
		// it.
		crazerGroup
				.setBackground(SkinFactory.getSkinFactory().getDrawable("91"));
		return crazerGroup;

	}
}
