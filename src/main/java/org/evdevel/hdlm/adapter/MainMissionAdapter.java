/*
 * Builds one row per mission JSON object for the mission list: a name and condition text on the
 * left, and on the right either a claim button or a MissionProcess progress bar. The mission id
 * picks the family and its unlock test: ids 1–12 check player level, 25–28 count owned cards of
 * one quality, 29–43 check getPata, and 44–55 check getProgress. A click on a claim button posts
 * to the server on a new thread. On a success reply it records the id in finishedList, credits
 * userData locally, greys the button and drops the row with removeItem.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;

import org.evdevel.hdlm.datas.UserData;
import org.evdevel.hdlm.roles.MissionProcess;
import org.evdevel.hdlm.utils.Singleton;

public class MainMissionAdapter extends Adapter<JSONObject>{
	private int star;
	private int quality;
	/**
	 * Reassigned by each getView before its reward switch, and initButton, initCards5Button and
	 * initProgress add to whatever group it holds, so they only work when called during that
	 * getView.
	 */
	LinearGroup rewardGroup;
	/**
	 * Mission ids claimed through this adapter instance; a click on an id already here only shows
	 * the already-claimed toast. Boss rows store index+43, which is the row's own id.
	 */
	private ArrayList<Integer> finishedList = new ArrayList<Integer>();
	SkinFactory factory = SkinFactory.getSkinFactory();
	private UserData userData = Singleton.getIntance().getUserData();
	/**
	 * The getcards reply, null until the render thread stores it; entries are read for
	 * card_quality and card_star.
	 */
	private JSONArray cardData;

	public MainMissionAdapter() {
		// The card list loads on a background thread. cardData stays null until the "getcards"
		// reply reaches the render thread. existCard and has5Cards both read it.
		getCardData();
	}

	/**
	 * Returns true at the first entry matching both quality and star, otherwise false. cardData
	 * must already be set, and only JSONException is caught per entry, so a malformed entry is
	 * skipped and the scan goes on.
	 */
	private boolean existCard(int quality, int star) {
		boolean result = false;
		for (int i = 0; i < cardData.length(); i++) {
			try {
				JSONObject obj = cardData.getJSONObject(i);
				if (obj.getInt("card_quality") == quality
						&& obj.getInt("card_star") == star) {
					return true;
				}
				result = false;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return result;
	}

	/**
	 * On a timeout the exception is printed and cardData stays null, so rows 25–28 keep their
	 * placeholder progress bar.
	 */
	private void getCardData() {
		new Thread() {
			public void run() {
				try {
					final JSONArray cards = (JSONArray) Game.getIntance().post("getcards",
							"");
					// Handed to the render thread, which rebuilds the rows already shown with it.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							cardData = cards;
							setItems(items);
						}
					});
				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Each non-empty field among exp, jinbi and daoju replaces the text built so far, with its own
	 * unit suffix. So exp "100", jinbi "200" and daoju "" give "200" with the coin suffix. A
	 * missing field throws, is printed, and the text built up to that point is returned.
	 */
	private String getReward(JSONObject obj) {
		String result = "";
		try {
			if (obj.getString("exp").length() > 0) {
				result = obj.getString("exp") + "经验";
			}
			if (obj.getString("jinbi").length() > 0) {
				result = obj.getString("jinbi") + "金币";
			}
			if (obj.getString("daoju").length() > 0) {
				result = obj.getString("daoju") + "道具";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Counts entries whose card_quality equals the argument and answers true at five or more. Any
	 * exception during the count gives false.
	 */
	private boolean has5Cards(int quality) {
		int count = 0;
		try {
			// Before getcards returns, cardData is null and this line throws. The catch turns that
			// into false, so the row shows progress instead of a button.
			for (int j = 0; j < cardData.length(); j++) {
				if(cardData.getJSONObject(j).getInt("card_quality") == quality)
					count++;
			}
			
			if(count >= 5)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Adds a level-up claim button to rewardGroup. Only iCase 1 attaches a click handler, and any
	 * other class value leaves the button without a listener. The reward is id*5000 coins, so id 3
	 * pays 15000.
	 */
	private void initButton(final int id, int iCase,final JSONObject data) {
		

		TextureRegion img = SkinFactory.getSkinFactory().getDrawable("36",
				TextureRegion.class);
		final TextImageButton button = new TextImageButton(img,
				SkinFactory.getSkinFactory().getSkin(), "blue_big");
		rewardGroup.addActor(button);
		switch (iCase) {
		case 1:
			
			button.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					if (finishedList.contains(id)) {
						Game.getIntance().showToast("任务奖励已经领取");
					} else {
						// finishedList is checked before this thread starts and only filled after
						// a success reply.
						new Thread() {
							public void run() {
								try {
									JSONObject sendData = new JSONObject();
									sendData.put("jinbi", id * 5000);
									sendData.put("mission_id", id * 5000 / 5000);
									JSONObject revData = (JSONObject) Game
											.getIntance().post("levupreward",
													sendData);
									if (revData.getBoolean("success")) {
										finishedList.add(id);
										 Game.getIntance().showToast(
												"获得" + id * 5000 + "金币");
										// The local coin count is raised by the same amount that
										// was sent, without reading it back from the server.
										userData.setMcoin(userData.getMcoin() + id
												* 5000);
										button.setColor(Color.GRAY);
										button.setDisabled(false);
										removeItem(data);

									} else {
										Game.getIntance().showToast("领取奖励失败");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							};
						}.start();
					}

				}
			});

			break;
		default:
			break;
		}
	}

	/**
	 * Claim button for five-card missions 25–28. The coin reward is (id-24)*10000, so id 26 pays
	 * 20000 and id 28 pays 40000.
	 */
	private void initCards5Button(final int id,final JSONObject data) {
		TextureRegion img = SkinFactory.getSkinFactory().getDrawable("36",
				TextureRegion.class);
		final TextImageButton button = new TextImageButton(img,
				SkinFactory.getSkinFactory().getSkin(), "blue_big");
		rewardGroup.addActor(button);
		
		
		
		button.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if (finishedList.contains(id)) {
					Game.getIntance().showToast("任务奖励已经领取");
				} else {
					new Thread() {
						public void run() {
							try {
								JSONObject sendData = new JSONObject();
								sendData.put("jinbi", (id - 24) * 10000);
								sendData.put("mission_id", id);
								JSONObject revData = (JSONObject) Game
										.getIntance().post("cards5reward",
												sendData);
								if (revData.getBoolean("success")) {
									finishedList.add(id);
									 Game.getIntance().showToast(
											"领取" + (id - 24) * 10000 + "金币 ");
									
									userData.setMcoin(userData.getMcoin() + (id - 24) * 10000);
									button.setColor(Color.GRAY);
									button.setTouchable(Touchable.disabled);
									removeItem(data);
								} else {
									Game.getIntance().showToast("领取奖励失败 ");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					}.start();
				}

			}
		});
	}

	/**
	 * Progress bar from the current level toward num*10, the same threshold getView uses to unlock
	 * the button; for num 4 the target is level 40.
	 */
	private void initProgress(int num,int iCase) {
		MissionProcess process = new MissionProcess(Singleton.getIntance()
				.getUserData().getLev(), num * 10);
		rewardGroup.addActor(process);
	}

	@Override
	public Actor getView(int position) {
		final JSONObject data = getItem(position);
		// If id or class can't be read it stays 0, which falls to the default case and leaves the
		// reward group empty.
		int id = 0, iCase = 0;
		try {
			id = data.getInt("id");
			iCase = data.getInt("class");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 大布局 存放所有组件
		LinearGroup activity = new LinearGroup(0);
		activity.setSize(600, 50);
		activity.setBackground(factory.getDrawable("65"));
		activity.setGravity(Align.center | Align.top);

		LinearGroup groupLeft = new LinearGroup(1);
		groupLeft.setGravity(Align.center | Align.top);
		groupLeft.setSize(460, 50);

		// 任务名
		Label missionName = null;
		try {
			missionName = new Label(data.getString("name"), factory.getSkin());
			missionName.setFontScale(0.85f);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String str = null;
		try {
			str = data.getString("condition") + "，奖励" + getReward(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Label lab = new Label(str, factory.getSkin());
		lab.setColor(Color.GREEN);
		lab.setFontScale(0.7f);
		groupLeft.addActor(missionName);
		groupLeft.addActor(lab);
		activity.addActor(groupLeft);
		
		rewardGroup = new LinearGroup(1);
		rewardGroup.setGravity(Align.center);
		rewardGroup.setSize(140, 50);
		switch (id) {
		// level-up missions
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			try {
				// The button unlocks once the level reaches id*10; id 5 needs level 50.
				if (Singleton.getIntance().getUserData().getLev() >= id * 10) {
					initButton(id, iCase,data);
				} else {
					initProgress(id,iCase);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// five-card collection missions
		case 25:
			
			try {
				// Ids 25 to 28 map to card quality 0 to 3. Until cardData arrives, has5Cards
				// returns false, so a MissionProcess(0, 1) placeholder shows until getCardData
				// resets the items.
				if (has5Cards(0)) {
					initCards5Button(id,data);
				} else {
					MissionProcess process = new MissionProcess(0, 1);
					rewardGroup.addActor(process);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case 26:
			try {
				if (has5Cards(1)) {
					initCards5Button(id,data);
				} else {
					MissionProcess process = new MissionProcess(0, 1);
					rewardGroup.addActor(process);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 27:
			try {
				if (has5Cards(2)) {
					initCards5Button(id,data);
				} else {
					MissionProcess process = new MissionProcess(0, 1);
					rewardGroup.addActor(process);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 28:
			try {
				if (has5Cards(3)) {
					initCards5Button(id,data);
				} else {
					MissionProcess process = new MissionProcess(0, 1);
					rewardGroup.addActor(process);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// trial missions
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
			
			try {
				// The trial threshold is (id-28)*10 on getPata: id 31 needs 30 and pays
				// (31-28)*10000 = 30000 coins.
				if (Singleton.getIntance().getUserData().getPata() >= (id - 28) * 10) {
					TextureRegion img = SkinFactory.getSkinFactory().getDrawable(
							"36", TextureRegion.class);
					final TextImageButton button = new TextImageButton(img,
							SkinFactory.getSkinFactory().getSkin(), "blue_big");
					rewardGroup.addActor(button);
					final int index = id;
					button.addListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							if (finishedList.contains(index)) {
								Game.getIntance().showToast("任务奖励已经领取");
							} else {
								new Thread() {
									public void run() {
										try {
											JSONObject sendData = new JSONObject();
											sendData.put("mission_id", index);
											sendData.put("jinbi", (index - 28)*10000);
											JSONObject revData = (JSONObject) Game
													.getIntance().post(
															"shilianreward",
															sendData);
											if (revData.getBoolean("successs")) {
												finishedList.add(index);
												 Game.getIntance()
														.showToast(
																"领取了" + (index - 28)*10000 + "金币");
												userData.setMcoin(userData
														.getMcoin()
														+ (index - 28)*10000);
												button.setColor(Color.GRAY);
												button.setDisabled(false);
												removeItem(data);

											} else {
												Game.getIntance().showToast(
														"领取奖励失败");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							}

						}
					});
				} else {
					// Shows the current getPata against the same (id-28)*10 target used above.
					MissionProcess process = new MissionProcess(Singleton
							.getIntance().getUserData().getPata(),(id-28)*10);
					rewardGroup.addActor(process);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		// boss missions
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
			try {
				// Integer division: progress 350 gives 350/100-1 = 2, which unlocks boss indexes 1
				// and 2 (ids 44 and 45).
				if(Singleton.getIntance().getUserData().getProgress()/100-1 >= id-43){
					
					final int index = id-43;
					
					TextureRegion img = SkinFactory.getSkinFactory().getDrawable(
							"36", TextureRegion.class);
					final TextImageButton button = new TextImageButton(img,
							SkinFactory.getSkinFactory().getSkin(), "blue_big");
					rewardGroup.addActor(button);

					button.addListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							int exp = 0;
							// Exp by boss index is 3000 for 1 and 10000 for 2, then
							// (index-2)*20000, so index 5 gives 60000.
							switch(index){
							case 1:
								exp = 3000;
								break;
							case 2:
								exp = 10000;
								break;
							default:
								exp = (index-2)*20000;
								break;
							}
							// finishedList holds row ids, so the index is shifted back by 43
							// before the lookup.
							if (finishedList.contains(index+43)) {
								Game.getIntance().showToast("任务奖励已经领取");
							} else {
								final int rewardExp = exp;
								new Thread() {
									public void run() {
										try {
											JSONObject sendData = new JSONObject();
											sendData.put("mission_id", index+43);
											sendData.put("exp", rewardExp);
											JSONObject revData = (JSONObject) Game
													.getIntance().post("bossreward", sendData);
											if (revData.getBoolean("success")) {
												finishedList.add(index+43);
												Game.getIntance().showToast(
														"获取了" + rewardExp + "经验");
												// Boss rewards credit experience, while the other
												// families credit coins.
												userData.setExp(userData.getExp() + rewardExp);
												button.setColor(Color.GRAY);
												button.setDisabled(false);
												removeItem(data);

											} else {
												Game.getIntance().showToast("领取奖励失败");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
							}
						}
					});
				}else{
					// Locked boss rows show a fixed MissionProcess(0, 1) rather than a real
					// progress value.
					MissionProcess process = new MissionProcess(0, 1);
					rewardGroup.addActor(process);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

		activity.addActor(rewardGroup);
		return activity;
	}

}
