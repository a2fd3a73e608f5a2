/*
 * Builds a dialog that clears one stage (a Guan) without play, either by spending one of ten sweep
 * uses or one hcoin, each also costing 6 tili. A click reaches buttonListener, which charges the
 * cost locally, starts xiaohaoTili and then saoDangResult. saoDangResult rolls drops and sends the
 * new player and card values to the server on a worker thread. Only when the reply code is 0 does
 * it apply them on the render thread. Running totals (zongExp, zongGold, zhanlipin) persist across
 * sweeps of this dialog and fill the labels list, while the left ListView gains one row per
 * accepted sweep.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.Guan;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.ToolUtils;

/**
 * 扫荡
 */
public class SaoDangDialog extends BaseUIDialog2 {
	private NinePatchDrawable blackBG = new NinePatchDrawable(new NinePatch(SkinFactory.getSkinFactory().getDrawable("65", TextureRegion.class), 8, 8, 8, 8));
	private Guan guan;
	/**
	 * Experience and gold are fixed per stage, so every sweep grants the same amounts; only item
	 * drops are random.
	 */
	private int exp;// 经验
	private int gold;// 金币
	private String boss;// 战利头魂将
	private int zongExp;
	private int zongGold;
	private String[] statTitles = { "次数", "经验", "金币", "物品" };
	/**
	 * Filled by getLabel in call order, so index 0..3 lines up with statTitles: count, experience,
	 * gold, items.
	 */
	private List<Label> labels = new ArrayList<Label>();
	private Float dialuo;// 掉落概率
	private ListView sdListview;
	private SaoDangAdapter adapter;
	/**
	 * Drop count per monster key for the life of this dialog; every key is seeded with 0 in the
	 * constructor, and saoDangResult increments it without checking that the key exists.
	 */
	private Map<String, Integer> zhanlipin = new HashMap<String, Integer>();// 物品
	/**
	 * Only minion keys, excluding the boss; a random index into this list picks which minion
	 * drops.
	 */
	private List<String> xiaoguaiList = new ArrayList<String>();
	private FuBenDialog fubenDialog;

	public SaoDangDialog(Guan guan, FuBenDialog fubenDialog) {
		super(SkinFactory.getSkinFactory().getDrawable("45"), false);
		this.guan = guan;
		exp = guan.getExp();
		gold = guan.getGold();

		boss = guan.getBoss();
		dialuo = Float.valueOf(guan.getDiaoluo());
		this.fubenDialog = fubenDialog;
		// A value of "0" marks an empty slot, so that boss or minion takes no part in drops.
		if (!boss.equals("0"))
			zhanlipin.put(boss, 0);
		if (!guan.getX1().equals("0")) {
			xiaoguaiList.add(guan.getX1());
			zhanlipin.put(guan.getX1(), 0);
		}
		if (!guan.getX2().equals("0")) {
			xiaoguaiList.add(guan.getX2());
			zhanlipin.put(guan.getX2(), 0);
		}
		if (!guan.getX3().equals("0")) {
			xiaoguaiList.add(guan.getX3());
			zhanlipin.put(guan.getX3(), 0);
		}
		if (!guan.getX4().equals("0")) {
			xiaoguaiList.add(guan.getX4());
			zhanlipin.put(guan.getX4(), 0);
		}
		if (!guan.getX5().equals("0")) {
			xiaoguaiList.add(guan.getX5());
			zhanlipin.put(guan.getX5(), 0);
		}
		Group ksgl = new Group();
		Image bgImage = new Image(new NinePatchDrawable(new NinePatch(skinFactory.getDrawable("99", TextureRegion.class), 10, 10, 10, 10)));
		ksgl.setSize(290, 430);
		bgImage.setSize(ksgl.getWidth(), ksgl.getHeight());
		bgImage.getColor().a = 0.4f;
		ksgl.addActor(bgImage);
		ksgl.setPosition(20, 20);

		// The list is 15 wide and 30 tall smaller than its 290x430 frame, and the next line
		// centres it at (7.5, 15) inside the frame.
		sdListview = new ListView(ksgl.getWidth() - 15, ksgl.getHeight() - 30);
		sdListview.setSize(ksgl.getWidth() - 15, ksgl.getHeight() - 30);
		sdListview.setPosition((ksgl.getWidth() - sdListview.getWidth()) / 2, (ksgl.getHeight() - sdListview.getHeight()) / 2);
		adapter = new SaoDangAdapter();
		sdListview.setMarginY(20);
		sdListview.setAdapter(adapter);

		ksgl.addActor(sdListview);
		bgGroup.addActor(ksgl);

		// 右侧
		LinearGroup rightGroup = new LinearGroup(1);
		rightGroup.setSize(300, 450);
		LinearGroup jjmk = getGroup(269, 300);
		jjmk.setGravity(Align.left);
		// 累计奖励
		Label jjjllbl = new Label("累计奖励", SkinFactory.getSkinFactory().getSkin());
		jjjllbl.setColor(Color.RED);
		jjjllbl.setSize(269, 40);
		jjjllbl.setAlignment(Align.center);
		jjmk.addActor(jjjllbl);

		jjmk.setMargin(0);
		for (int i = 0; i < statTitles.length; i++) {
			LinearGroup label = getLabel(i);
			jjmk.addActor(label);
		}

		// Labels 0..2 get starting text here; label 3 (items) stays empty until the first accepted
		// sweep.
		labels.get(0).setText(Singleton.getIntance().getUserData().getSaodangCount() + "/10");
		labels.get(1).setText("+0");
		labels.get(2).setText("+0");

		// 扫荡按钮
		LinearGroup ptzszs = new LinearGroup(0);
		ptzszs.setSize(290, 130);

		LinearGroup ptzs = new LinearGroup(1);
		ptzs.setSize(150, 130);
		TextImageButton pt = new TextImageButton(skinFactory.getDrawable("41", TextureRegion.class), skinFactory.getSkin(), "blue_big");
		pt.setName("pt");
		pt.addListener(buttonListener);

		TextImageButton zs = new TextImageButton(skinFactory.getDrawable("42", TextureRegion.class), skinFactory.getSkin(), "red_big");
		zs.setName("zs");
		zs.addListener(buttonListener);
		ptzs.addActor(pt);
		ptzs.addActor(zs);

		ptzszs.addActor(ptzs);

		// 钻石 免扫荡次数
		LinearGroup zzmc = getGroup(140, 96);
		Label mcllbl = new Label("钻石扫荡不占用\n次数但是每次消\n耗1钻石", skinFactory.getSkin(),"green");
		mcllbl.setSize(zzmc.getWidth() - 20, zzmc.getHeight());
		mcllbl.setFontScale(0.7f);
		zzmc.addActor(mcllbl);

		ptzszs.addActor(zzmc);

		rightGroup.addActor(jjmk);
		rightGroup.addActor(ptzszs);
		// Places the right column just past the frame: x = 20 + 290 + 10 = 320, and 5 lower, at y
		// = 15.
		rightGroup.setPosition(ksgl.getX() + ksgl.getWidth() + 10, ksgl.getY() - 5);
		bgGroup.addActor(rightGroup);
	}

	private LinearGroup getGroup(int w, int h) {
		LinearGroup lg = new LinearGroup(1);
		lg.setSize(w, h);
		lg.setBackground(blackBG);
		return lg;
	}

	private LinearGroup getLabel(int i) {
		LinearGroup lg = new LinearGroup(0);
		lg.setMargin(20);
		// Indices 0..2 become single 30-high rows; index 3 gets a 150-high top-aligned row so the
		// multi-line item list has room.
		if (i < 3) {
			lg.setSize(260, 30);
			Label lbl1 = new Label(statTitles[i] + ":", SkinFactory.getSkinFactory().getSkin());
			lbl1.setColor(Color.valueOf("86f8f7"));
			lbl1.setFontScale(0.9f);
			lbl1.setSize(50, 30);
			lbl1.setAlignment(Align.left);

			Label lbl2 = new Label("", SkinFactory.getSkinFactory().getSkin());
			labels.add(lbl2);
			lbl2.setFontScale(0.9f);
			lbl2.setSize(lg.getWidth() - lbl1.getWidth() - 40, 30);
			lbl2.setAlignment(Align.left);
			lg.addActor(lbl1);
			lg.addActor(lbl2);
		} else {
			lg.setSize(260, 150);

			Label lbl1 = new Label(statTitles[i] + ":", SkinFactory.getSkinFactory().getSkin());
			lbl1.setColor(Color.valueOf("86f8f7"));
			lbl1.setFontScale(0.9f);
			lbl1.setSize(50, 150);
			lbl1.setAlignment(Align.left | Align.top);

			Label lbl2 = new Label("", SkinFactory.getSkinFactory().getSkin());
			labels.add(lbl2);
			lbl2.setFontScale(0.9f);
			lbl2.setSize(lg.getWidth() - lbl1.getWidth() - 40, 150);
			lbl2.setAlignment(Align.left | Align.top);
			lg.addActor(lbl1);
			lg.addActor(lbl2);
		}
		return lg;
	}

	/**
	 * Each row stands for one accepted sweep; the same guan is added every time, so the row number
	 * pos + 1 is what tells them apart.
	 */
	class SaoDangAdapter extends Adapter<Guan> {
		@Override
		public Actor getView(int pos) {
			Guan one = getItem(pos);
			LinearGroup lg = new LinearGroup(1);
			lg.setBackground(blackBG);
			lg.setSize(260, 70);
			Label lbl = new Label("第" + (pos + 1) + "轮扫荡完成", SkinFactory.getSkinFactory().getSkin());
			lbl.setColor(Color.RED);
			lbl.setSize(260, 30);
			lbl.setAlignment(Align.center);
			lbl.setFontScale(0.6f);

			Label lbl2 = new Label("[通关奖励] 经验+" + one.getExp() + ",金币+" + one.getGold(), SkinFactory.getSkinFactory().getSkin());
			lbl2.setColor(Color.valueOf("86f8f7"));
			lbl2.setSize(260, 30);
			lbl2.setAlignment(Align.center);
			lbl2.setFontScale(0.6f);
			lg.addActor(lbl);
			lg.addActor(lbl2);

			return lg;
		}
	}

	SingleClickListener buttonListener = new SingleClickListener() {
		Random random = new Random();
		// Taken once when the dialog is built; saoDangResult reads the positioned cards from it.
		List<UserCardsData> userCardsData = Singleton.getIntance().getUserCardsData();
		List<UserCardsData> canzhan = new ArrayList<UserCardsData>();// 上阵的卡牌

		@Override
		public void onClick(InputEvent event, float x, float y) {
			String name = event.getListenerActor().getName();
			int count = 0;
			if (name.equals("pt")) {// 消耗扫荡次数扫荡
				count = Singleton.getIntance().getUserData().getSaodangCount();// 拿到数据，判断10次
				// Both conditions must hold; for example at count 9 with tili 6 the sweep runs and
				// count becomes 10, after which every further click shows the toast.
				if (count < 10 && Singleton.getIntance().getUserData().getTili() >= 6) {
					Singleton.getIntance().getUserData().setSaodangCount(++count);
					xiaohaoTili();
					// The label shows tili minus 6 because xiaohaoTili lowers the stored tili only
					// later, after its server call returns on the render thread.
					fubenDialog.tiliLabel.setText("体力  " + (Singleton.getIntance().getUserData().getTili() - 6) + "/300");
					saoDangResult();
				} else
					GameManager.getIntance().showToast("您今天的扫荡次数已达最大值,或体力不足！");
			} else if (name.equals("zs")) {// 消耗钻石扫荡
				// The hcoin path leaves the sweep count alone and instead spends one hcoin locally
				// before the request; with tili under 6 nothing happens and no toast is shown.
				if (Singleton.getIntance().getUserData().getTili() >= 6) {
					count = Singleton.getIntance().getUserData().getHcoin();
					if (count > 0) {
						Singleton.getIntance().getUserData().setHcoin(--count);
						xiaohaoTili();
						fubenDialog.tiliLabel.setText("体力  " + (Singleton.getIntance().getUserData().getTili() - 6) + "/300");
						saoDangResult();
					} else {
						GameManager.getIntance().showToast("您的钻石或体力值不够,请充值!");
					}
				}

			}
		}

		/**
		 * 扫荡结果
		 */
		private void saoDangResult() {
			// Cleared on each call because the list is reused; a card counts as deployed when
			// card_position is above 0.
			canzhan.clear();
			for (UserCardsData f : userCardsData) {// 封装上阵的卡牌
				if (f.getCard_position() > 0)
					canzhan.add(f);
			}
			int zhanli = 0;// 总共战力
			JSONArray array = new JSONArray();
			// The rewards are only sent here; they are kept once the server has recorded them.
			final List<UserCardsData> sent = new ArrayList<UserCardsData>(canzhan);
			for (UserCardsData card : canzhan) {// 给上阵卡牌增加经验
				// Each deployed card is raised by exp and re-initialised so its card_zhanli and
				// obj can be read into the total and the request, then its experience and saved
				// level are written back and init runs again, leaving the card as it was until the
				// server accepts.
				int level = card.card_level;
				card.card_exp += exp;
				card.init();
				zhanli += card.card_zhanli;// 计算所有卡牌战力之和
				array.add(card.obj);
				card.card_exp -= exp;
				card.card_level = level;
				card.init();
			}
			// These final values are computed before the request so the reply handler can assign
			// exactly what was sent.
			final int saveExp = Singleton.getIntance().getUserData().getExp() + exp;// 玩家扫荡后的经验
			final int lev = ToolUtils.getLevel(saveExp, 0);
			final int mcoin = Singleton.getIntance().getUserData().getMcoin() + gold;

			final JSONObject obj = new JSONObject();
			try {

				final JSONArray array2 = new JSONArray();
				// Without a boss there are three minion rolls; with one, the boss gets its own
				// roll against dialuo and only two minion rolls remain.
				int rand = 3;// 小怪掉落判定次数
				// 是否有BOSS
				if (!boss.equals("0")) {
					rand = 2;

					if (random.nextFloat() <= dialuo) {// 掉落概率
						int num = zhanlipin.get(boss) + 1;
						zhanlipin.put(boss, num);
						UserCardsData g = new UserCardsData();
						g.card_level = 1;
						// The key minus its b prefix is parsed as the card id, so a key like "b12"
						// gives id 12; minion keys drop an x the same way, and minion drops take
						// the stage's getLvb level while the boss drop is level 1.
						g.card_id = Integer.valueOf(boss.replace("b", "").trim());
						g.init();
						array2.add(g.obj);
					}
				}
				for (int i = 0; i < rand; i++) {
					// Each roll drops one random minion with probability 0.2, so a stage without a
					// boss yields between 0 and 3 minion cards per sweep.
					if (random.nextFloat() <= 0.2 && xiaoguaiList.size() > 0) {
						int n2 = random.nextInt(xiaoguaiList.size());// 小怪列表
						String k = xiaoguaiList.get(n2);
						int num = zhanlipin.get(k);
						zhanlipin.put(k, num + 1);
						UserCardsData g = new UserCardsData();
						g.card_level = guan.getLvb();
						g.card_id = Integer.valueOf(k.replace("x", "").trim());
						g.init();
						array2.add(g.obj);
					}
				}
				obj.put("exp", saveExp);
				obj.put("zhanli", zhanli);
				obj.put("mcoin", mcoin);
				obj.put("lev", lev);
				obj.put("cardsInfo", array);
				obj.put("zhanlipin", array2);
				// The hcoin and sweep count sent are the values already changed locally by
				// onClick.
				obj.put("hcoin", Singleton.getIntance().getUserData().getHcoin());
				obj.put("saodangCount", Singleton.getIntance().getUserData().getSaodangCount());
				Game.getIntance().startThread(new Runnable() {

					@Override
					public void run() {
						try {
							// The post runs on the worker thread started above; postRunnable hands
							// the reply back to the render thread, where user data, cards and
							// actors are changed.
							final JSONObject result = (JSONObject) Game.getIntance().post("saodang", obj);
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									try {
										// Any other code applies nothing, but the sweep count or
										// hcoin already spent in onClick stays spent.
										if (result.getInt("code") == 0) {
											Singleton.getIntance().getUserData().setExp(saveExp);
											Singleton.getIntance().getUserData().setLev(lev);
											Singleton.getIntance().getUserData().setMcoin(mcoin);
											// Adds the experience for real to the same card
											// objects that were sent, now that the server has
											// recorded it.
											for (UserCardsData card : sent) {
												card.card_exp += exp;
												card.init();
											}
											for (int i = 0; i < array2.size(); i++) {
												// Each dropped card is rebuilt from its JSON and
												// appended to the shared card list.
												UserCardsData g = Tools.getObjectByMap(array2.getJSONObject(i), UserCardsData.class);
												Singleton.getIntance().getUserCardsData().add(g);
											}
											adapter.addItem(guan);
											zongExp += exp;
											zongGold += gold;

											String zlp = "";
											// 显示战利品
											for (Map.Entry<String, Integer> entry : zhanlipin.entrySet()) {
												if (entry.getValue() != 0) {// 有掉落
													// Drops the one-letter prefix, so a key like "x7" is
													// looked up in the cards map as "7".
													String info = entry.getKey().substring(1, entry.getKey().length());
													JSONObject map = Singleton.getIntance().getCardsMap().get(info);
													zlp += map.getString("name") + "(" + entry.getValue() + ")" + "\n";
												}
											}
											labels.get(0).setText(Singleton.getIntance().getUserData().getSaodangCount() + "/10");
											labels.get(1).setText("+" + zongExp);
											labels.get(2).setText("+" + zongGold);
											labels.get(3).setText(zlp);
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	};

	/**
	 * 消耗体力
	 */
	private void xiaohaoTili() {
		Game.getIntance().startThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Posts with an empty body; a true reply subtracts 6 tili on the render
					// thread, and a false reply only shows a toast.
					Boolean result = (Boolean) Game.getIntance().post("xiaohaoTili", "");
					if (result) {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								Singleton.getIntance().getUserData().setTili(Singleton.getIntance().getUserData().getTili() - 6);

							}
						});

					} else {
						Game.getIntance().showToast("未知错误！");
					}
				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
