/*
 * Builds purchase tiles for two screens, chosen by the constructor: flag 0 for CardShopDialog,
 * where cards cost badges of the tier in CardShopDialog.pinjie, and flag 1 for ShopDialog, where
 * cards cost diamonds at a fixed price per id. After the user confirms, the code checks level and
 * balance, then calls SellCards or sellCards2. Each sends "sellCards" on a GameManager worker
 * thread. On reply code 0 it returns to the render thread to deduct the cost, add the new card,
 * show a toast and refresh the dialog's balance.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.CardData;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.dialogs.CardShopDialog;
import org.evdevel.hdlm.dialogs.MessageDialog;
import org.evdevel.hdlm.dialogs.ShopDialog;
import org.evdevel.hdlm.drawables.Toast;
import org.evdevel.hdlm.utils.Singleton;

/**
 * 商店 猫窝
 */
public class CardShopAdapter extends Adapter<JSONObject> {

	/**
	 * needNum and changeLevel are written by each getView from the current pinjie, and the confirm
	 * handler reads changeLevel later. They therefore hold the tier values of the most recently
	 * built tile.
	 */
	int needNum;
	int changeLevel;
	Image imgConsume;
	
	SkinFactory skinFactory = SkinFactory.getSkinFactory();
	int flag = 0;//0为 猫窝 1为 商店
	/**
	 * Only one of csd and sd is set by a constructor, so badge-mode code uses csd and diamond-mode
	 * code uses sd.
	 */
	CardShopDialog csd;
	ShopDialog sd;
	/**
	 * Badge mode: tile costs depend on pinjie, and purchases refresh csd's badge display.
	 */
	public CardShopAdapter(CardShopDialog csd) {
		this.csd = csd;
		flag = 0;
	}
 
	/**
	 * Diamond mode: every tile uses the "155" frame and a per-id diamond price.
	 */
	public CardShopAdapter(ShopDialog sd){
		this.sd = sd;
		flag = 1;
	}
	

	/**
	 * 联网猫窝换卡
	 */
	public void SellCards(final CardData cd) {
		// Sends the card id, the current pinjie tier and type 0. Local badge counts change only
		// after the server answers with code 0.
		try {
			final JSONObject obj = new JSONObject();
			obj.put("card_id", cd.getId());
			obj.put("quality", CardShopDialog.pinjie);
			obj.put("type", 0);

			// The network call runs off the render thread. A failure, including a missing "code"
			// key, is only printed, so no badges are deducted and no card is added.
			GameManager.getIntance().startThread(new Runnable() {
				JSONObject dataJson;

				@Override
				public void run() {
					try {
						dataJson = (JSONObject) GameManager.getIntance().controller.post("sellCards", obj);
						if (dataJson.getInt("code")==0) {
							// User data and UI are changed only on the render thread through
							// postRunnable, because scene2d actors are not meant to be touched
							// from worker threads.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									// These deductions (10/20/40/200 by pinjie) must match the
									// "> 9 / > 19 / > 39 / > 199" checks in the click handler.
									switch (CardShopDialog.pinjie) {
									case 0:
										int count = Singleton.getIntance().getUserData().getHuizhang_0() - 10;
										Singleton.getIntance().getUserData().setHuizhang_0(count);
										break;
									case 1:
										int count1 = Singleton.getIntance().getUserData().getHuizhang_1() - 20;
										Singleton.getIntance().getUserData().setHuizhang_1(count1);
										break;
									case 2:
										int count2 = Singleton.getIntance().getUserData().getHuizhang_2() - 40;
										Singleton.getIntance().getUserData().setHuizhang_2(count2);
										break;
									case 3:
										int count3 = Singleton.getIntance().getUserData().getHuizhang_3() - 200;
										Singleton.getIntance().getUserData().setHuizhang_3(count3);
										break;
									}
									// If the reply lacks "new", the exception is printed and
									// object2 is still null when it is handed to getObjectByMap.
									JSONObject object2 = null;
									try {
										object2 = dataJson.getJSONObject("new");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Singleton.getIntance().getUserCardsData().add(Tools.getObjectByMap(object2, UserCardsData.class));
									Toast.makeText(Game.getIntance().upperStage, "成功购买").show();
									// Refreshes the badge count on the card shop dialog after the
									// deduction above.
									csd.updateHuizhang();
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Actor getView(final int position) {
		// Each item is a JSON map converted to CardData; cd is final so both click listeners can
		// capture it.
		final CardData cd = Tools.getObjectByMap(getItem(position), CardData.class);
		//根部
		LinearGroup root = new LinearGroup(1);
		root.setSize(135f, 275f);
		//里面
		LinearGroup panel= new LinearGroup(1);
		panel.setBackground(SkinFactory.getSkinFactory().getDrawable("80"));
		
		panel.setSize(127f,265f);
		
		
		//1-label名字
		Label nameLabel = new Label(cd.getName(),skinFactory.getSkin(),"white");
		
		nameLabel.setSize(panel.getWidth() - 10, 20);;
		nameLabel.setAlignment(Align.center);
		nameLabel.setFontScale(0.7f);
		panel.addActor(nameLabel);
		//2当中的图片
		LinearGroup content = new LinearGroup(1);
		content.setBackground(SkinFactory.getSkinFactory().getDrawable("70"));
		content.setSize(110, 147);
		Group picture = new Group();
		picture.setSize(72f,77f);
		Image cardImage = new Image(SkinFactory.getSkinFactory().getDrawable(cd.getId()+"t"));
		
		
		cardImage.setPosition(3f,10f);
		cardImage.setScale(0.9f);
		
		// Frame name is 152 plus the tier. Concatenation runs left to right, so the integers are
		// summed before + "" turns the result into a string: pinjie 2 gives "154".
		Image qualityImage = new Image(SkinFactory.getSkinFactory().getDrawable(CardShopDialog.pinjie + 152 + ""));
		// In diamond mode the frame is fixed at "155", the same one tier 3 gets from the sum
		// above.
		if (flag==1) {
			qualityImage.setDrawable(SkinFactory.getSkinFactory().getDrawable("155"));
		}
		
		qualityImage.setPosition(0f, 0f);
		
		// Tier sets cost and required level: 0 needs 10 badges at level 1, 1 needs 20 at level 20,
		// 2 needs 40 at level 40, and 3 needs 200 at level 60. Any other pinjie leaves the values
		// from the previous tile.
		switch (CardShopDialog.pinjie) {
		case 0: changeLevel=1;needNum=10;break;
		case 1: needNum=20;changeLevel=20;break;
		case 2: needNum=40;changeLevel=40;break;
		case 3: needNum=200;changeLevel=60;break;
		}
		picture.addActor(cardImage);
		picture.addActor(qualityImage);
		content.addActor(picture);

		//3兑换需要的卡片数
		LinearGroup  costRow = new LinearGroup(0);
		
		// Cost icon name is 78 minus the tier, e.g. pinjie 1 gives "77".
		imgConsume = new Image(SkinFactory.getSkinFactory().getDrawable((78-CardShopDialog.pinjie)+""));
		costRow.addActor(imgConsume);
		Label costLabel = new Label(needNum+"",skinFactory.getSkin(),"white");
		costLabel.setFontScale(0.7f);
		
		costLabel.setHeight(7);
		costRow.addActor(costLabel);
		// Display prices by card id; ids outside 11 to 22 show 0. The confirm handler below
		// repeats this table and is what actually charges, so the two must stay equal.
		int price = 0;
		if (flag==1) {
			switch (cd.getId()) {
			case 11:
				price = 50;
				break;
			case 12:
				price = 60;
				break;
			case 13:
				price = 50;
				break;
			case 14:
				price = 60;
				break;
			case 15:
				price = 60;
				break;
			case 16:
				price = 50;
				break;
			case 17:
				price = 80;
				break;
			case 18:
				price = 60;
				break;
			case 19:
				price = 80;
				break;
			case 20:
				price = 60;
				break;
			case 21:
				price = 100;
				break;
			case 22:
				price = 100;
				break;
			}
			// In diamond mode the tier icon becomes one fixed icon and the label shows the price
			// instead of needNum.
			imgConsume.setDrawable(SkinFactory.getSkinFactory().getDrawable("67"));
			costLabel.setText(price + "");
		}
		
		content.addActor(costRow);

		panel.addActor(content);
		//4立即兑换
		
		TextImageButton button = new TextImageButton(skinFactory.getDrawable("71", TextureRegion.class), skinFactory.getSkin(),"small");

		// Each click opens a confirm dialog on the owning dialog's stage; the purchase runs only
		// from its left button.
		button.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				MessageDialog dialog = MessageDialog.make("确定", "取消", "是否确认购买");
				if (flag == 0) {
					dialog.show(csd.getStage());
				} else {
					dialog.show(sd.getStage());
				}
				dialog.setLeftClickListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						// This local price is separate from the tile's display price and is set
						// again per id in the diamond branch.
						int price = 0;
						if (flag==0) {
							// Level is checked first, so a user below changeLevel gets only the
							// level toast and no badge check.
							if (Singleton.getIntance().getUserData().getLev() >= changeLevel) {
								// Each tier requires at least the amount SellCards later deducts,
								// written as a strict check against that amount minus one, e.g.
								// tier 3 needs more than 199, so 200 passes.
								switch (CardShopDialog.pinjie) {
								case 0:
									// "> 9" means at least 10, the amount SellCards removes for
									// pinjie 0.
									if (Singleton.getIntance().getUserData().getHuizhang_0() > 9) {
										SellCards(cd);
									} else {
										Toast.makeText(Game.getIntance().upperStage, "徽章不足").show();
									}
									break;
								case 1:
									if (Singleton.getIntance().getUserData().getHuizhang_1() > 19) {
										SellCards(cd);
									} else {
										Toast.makeText(Game.getIntance().upperStage, "徽章不足").show();
									}
									break;
								case 2:
									if (Singleton.getIntance().getUserData().getHuizhang_2() > 39) {
										SellCards(cd);
									} else {
										Toast.makeText(Game.getIntance().upperStage, "徽章不足").show();
									}
									break;
								case 3:
									if (Singleton.getIntance().getUserData().getHuizhang_3() > 199) {
										SellCards(cd);
									} else {
										Toast.makeText(Game.getIntance().upperStage, "徽章不足").show();
									}
									break;
								}
							}else {
								Toast.makeText(Game.getIntance().upperStage, "等级不够").show();
							}
							// Runs after the purchase branch whatever its result. When the
							// tutorial counter is 5, step 5 is sent to the server, and on code 0
							// the counter becomes 6 on the render thread; any exception leaves it
							// at 5. SellCards returns as soon as its thread starts, so this
							// request may go out before the purchase reply arrives.
							if (Singleton.getIntance().getUserData().getIsteach() == 5) {
								GameManager.getIntance().startThread(new Runnable() {
									@Override
									public void run() {
										JSONObject object = new JSONObject();
										try {
											object.put("step", 5);
											JSONObject result = (JSONObject) GameManager.getIntance().controller.post("updateTeach", object);
											if (result.getInt("code")==0) {
												Gdx.app.postRunnable(new Runnable() {
													
													@Override
													public void run() {
														Singleton.getIntance().getUserData().setIsteach(6);
													}
												});
											}
										} catch (Exception e) {
										}
									
									}
								});
							}
						} else {
							// Diamond mode charges the same per-id prices as the display table,
							// using >= so an exact balance is enough. Ids outside 11 to 22 do
							// nothing.
							switch (cd.getId()) {
							case 11:
								price = 50;
								if (Singleton.getIntance().getUserData().getHcoin() >= price) {
									sellCards2(cd, price);
								}else {
									Toast.makeText(Game.getIntance().upperStage, "钻石不够").show();
								}
								break;
							case 12:
								price = 60;
								if (Singleton.getIntance().getUserData().getHcoin() >= price) {
									sellCards2(cd, price);
								}else {
									Toast.makeText(Game.getIntance().upperStage, "钻石不够").show();
								}
								break;
							case 13:
								price = 50;
								if (Singleton.getIntance().getUserData().getHcoin() >= price) {
									sellCards2(cd, price);
								}else {
									Toast.makeText(Game.getIntance().upperStage, "钻石不够").show();
								}
								break;
							case 14:
								price = 60;
								if (Singleton.getIntance().getUserData().getHcoin() >= price) {
									sellCards2(cd, price);
								}else {
									Toast.makeText(Game.getIntance().upperStage, "钻石不够").show();
								}
								break;
							case 15:
								price = 60;
								if (Singleton.getIntance().getUserData().getHcoin() >= price) {
									sellCards2(cd, price);
								}else {
									Toast.makeText(Game.getIntance().upperStage, "钻石不够").show();
								}
								break;
							case 16:
								price = 50;
								if (Singleton.getIntance().getUserData().getHcoin() >= price) {
									sellCards2(cd, price);
								}else {
									Toast.makeText(Game.getIntance().upperStage, "钻石不够").show();
								}
								break;
							case 17:
								price = 80;
								if (Singleton.getIntance().getUserData().getHcoin() >= price) {
									sellCards2(cd, price);
								}else {
									Toast.makeText(Game.getIntance().upperStage, "钻石不够").show();
								}
								break;
							case 18:
								price = 60;
								if (Singleton.getIntance().getUserData().getHcoin() >= price) {
									sellCards2(cd, price);
								}else {
									Toast.makeText(Game.getIntance().upperStage, "钻石不够").show();
								}
								break;
							case 19:
								price = 80;
								if (Singleton.getIntance().getUserData().getHcoin() >= price) {
									sellCards2(cd, price);
								}else {
									Toast.makeText(Game.getIntance().upperStage, "钻石不够").show();
								}
								break;
							case 20:
								price = 60;
								if (Singleton.getIntance().getUserData().getHcoin() >= price) {
									sellCards2(cd, price);
								}else {
									Toast.makeText(Game.getIntance().upperStage, "钻石不够").show();
								}
								break;
							case 21:
								price = 100;
								if (Singleton.getIntance().getUserData().getHcoin() >= price) {
									sellCards2(cd, price);
								}else {
									Toast.makeText(Game.getIntance().upperStage, "钻石不够").show();
								}
								break;
							case 22:
								price = 100;
								if (Singleton.getIntance().getUserData().getHcoin() >= price) {
									sellCards2(cd, price);
								}else {
									Toast.makeText(Game.getIntance().upperStage, "钻石不够").show();
								}
								break;
							}
						}
					}
				});

			}
		});
		panel.addActor(button);

		// Only badge mode shows the required level, using the changeLevel set by this call's tier
		// switch.
		if (flag == 0) {
			Label levelLabel = new Label("兑换等级:" + changeLevel,
					skinFactory.getSkin(), "green");
			levelLabel.setFontScale(0.7f);
			levelLabel.setAlignment(Align.center);
			levelLabel.setHeight(7);
			
			panel.addActor(levelLabel);
		}
		root.addActor(panel);
		return root;
	}

	/**
	 * Diamond purchase: sends the price in the "quality" field with type 1. On code 0 the render
	 * thread adds the returned card, lowers hcoin by diamond and refreshes sd's money display, so
	 * this relies on the ShopDialog constructor having set sd.
	 */
	public void sellCards2(final CardData cd, final int diamond) {
		try {
			final JSONObject obj = new JSONObject();
			obj.put("card_id", cd.getId());
			obj.put("quality", diamond);
			obj.put("type", 1);

			GameManager.getIntance().startThread(new Runnable() {
				JSONObject dataJson;

				@Override
				public void run() {
					try {
						dataJson = (JSONObject) GameManager.getIntance().controller.post("sellCards", obj);
						if (dataJson.getInt("code") == 0) {
							Gdx.app.postRunnable(new Runnable() {
		
								@Override
								public void run() {
									JSONObject object2 = null;
									try {
										object2 = dataJson.getJSONObject("new");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Singleton.getIntance().getUserCardsData().add(Tools.getObjectByMap(object2, UserCardsData.class));
									// The local deduction happens only after the server accepts,
									// e.g. 120 hcoin and price 80 leaves 40.
									Singleton.getIntance().getUserData().setHcoin(Singleton.getIntance().getUserData().getHcoin() - diamond);
									Toast.makeText(Game.getIntance().upperStage, "成功购买").show();
									sd.updateMoney();
								}
							});
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
