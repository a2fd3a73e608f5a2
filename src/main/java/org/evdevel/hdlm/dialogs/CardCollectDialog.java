/*
 * Builds a dialog that shows today's card type to collect, the fixed reward, and a claim button,
 * and sends the claim to the server. The constructor calls makeMainGroup, which sizes mainGroup
 * and then builds the label strip, the card row and the prize panel in that order. That order
 * matters because each child is placed using sizes already set on mainGroup and cardLabelGroup. A
 * claim runs the network call on a worker thread, then applies the reply on the render thread. It
 * adds the returned amounts to the shared user data and removes up to 20 matching cards from the
 * shared card list; hide refreshes HomeScreen so it shows the new totals.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.Iterator;
import java.util.List;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Singleton;

public class CardCollectDialog extends BaseUIDialog2 {

	/**
	 * Set by makeCardImageGroup; its height and position depend on cardLabelGroup having been
	 * built first.
	 */
	private LinearGroup cardGroup;

	/**
	 * Set by makeCardLabelGroup and read by makeCardImageGroup to place the card row directly
	 * below this strip.
	 */
	private LinearGroup cardLabelGroup;
	/**
	 * Created and sized before any child builder runs, since every child centres itself against
	 * its width and height.
	 */
	private LinearGroup mainGroup;

	public CardCollectDialog(Drawable title, boolean isBig) {
		super(title, isBig);
		// bgGroup comes from BaseUIDialog2; mainGroup is centred inside it.
		bgGroup.addActor(makeMainGroup());
	}

	/**
	 * 卡片信息组
	 * 
	 * @return
	 */
	private LinearGroup makeCardImageGroup() {
		cardGroup = new LinearGroup(0);
		// Eight-pixel nine-patch borders let the same region stretch to the 420x80 group without
		// distorting its corners.
		NinePatchDrawable draw = new NinePatchDrawable(new NinePatch(SkinFactory.getSkinFactory().getDrawable("65", TextureRegion.class), 8, 8, 8, 8));
		cardGroup.setBackground(draw);
		cardGroup.setSize(420f, 80f);
		// With mainGroup 420x380, label strip 53 high and this group 80 high: x = (420-420)/2 = 0
		// and y = 380-53-80-10 = 237, which leaves a 10 px gap under the label strip.
		cardGroup.setPosition((mainGroup.getWidth() - cardGroup.getWidth()) / 2, mainGroup.getHeight() - cardLabelGroup.getHeight() - cardGroup.getHeight() - 10f);
		cardGroup.setMargin(50);

		// The same singleton id is used below as the drawable name prefix and in makePrizeGroup to
		// count owned cards.
		int card_collect_id =Singleton.getIntance().getCard_collect();
		System.out.println("card_collect_id="+card_collect_id);
		JSONObject obj = Singleton.getIntance().getCardsMap().get(card_collect_id+"");

		// The drawable name is the collect id followed by "t", so id 7 loads "7t".
		Image cardImage = new Image(SkinFactory.getSkinFactory().getDrawable(Singleton.getIntance().getCard_collect()+"t"));
		cardImage.setSize(62f, 62f);
		cardImage.setPosition(103, (cardGroup.getHeight() - cardImage.getHeight()) / 2);
		cardGroup.superAddActor(cardImage);

		Image coin = new Image(SkinFactory.getSkinFactory().getDrawable("156"));
		coin.setSize(71, 76);
		// The coin is placed over the card image (x 100 against 103) and 5 px lower, so the two
		// overlap.
		coin.setPosition(100, (cardGroup.getHeight() - coin.getHeight()) / 2 - 5);
		cardGroup.superAddActor(coin);
		
		Label num = new Label("x 20", SkinFactory.getSkinFactory().getSkin(),"white");
		num.setPosition(230, (cardGroup.getHeight() - num.getHeight()) / 2);
		cardGroup.superAddActor(num);
		return cardGroup;
	}

	/**
	 * 卡片类型组
	 * 
	 * @return
	 */
	private LinearGroup makeCardLabelGroup() {
		cardLabelGroup = new LinearGroup(0);
		NinePatchDrawable draw = new NinePatchDrawable(new NinePatch(SkinFactory.getSkinFactory().getDrawable("65", TextureRegion.class), 8, 8, 8, 8));
		cardLabelGroup.setBackground(draw);
		cardLabelGroup.setSize(420f, 53f);
		cardLabelGroup.setPosition((mainGroup.getWidth() - cardLabelGroup.getWidth()) / 2, mainGroup.getHeight() - cardLabelGroup.getHeight());
		Label title = new Label("今日需要收集的卡片类型为:", SkinFactory.getSkinFactory().getSkin(), "green");
		cardLabelGroup.addActor(title);
		return cardLabelGroup;
	}

	/**
	 * 领取按钮
	 * 
	 * @return
	 */
	private LinearGroup makeGetCardButtonGroup() {
		// Declared final so the click listener can remove this button group after it is pressed.
		final LinearGroup lg = new LinearGroup(0);
		lg.setBackground(SkinFactory.getSkinFactory().getDrawable("3"));
		lg.setSize(89f, 49f);
		Button enter = new Button(SkinFactory.getSkinFactory().getDrawable("292"));
		Button cancel = new Button(SkinFactory.getSkinFactory().getDrawable("195"));
		enter.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				getCardCollPrizeById();
				// The group is removed right away, before the asynchronous request answers, so the
				// button is gone even if the request fails.
				lg.remove();
			}
		});
		lg.addActor(enter);
		return lg;
	}

	/**
	 * get到卡片信息组
	 * 
	 * @return
	 */
	private LinearGroup makeGetCardImageGroup() {
		// The reward amounts are fixed label text, not values from the server reply.
		final LinearGroup getCardImageGroup = new LinearGroup(0);
		getCardImageGroup.setSize(248f, 62f);
		getCardImageGroup.setMargin(20f);
		getCardImageGroup.addActor(new Image(SkinFactory.getSkinFactory().getDrawable("125")));
		Label coin = new Label("5万", SkinFactory.getSkinFactory().getSkin(), "white");
		getCardImageGroup.addActor(coin);
		getCardImageGroup.addActor(new Image(SkinFactory.getSkinFactory().getDrawable("68")));
		Label exp = new Label("5万", SkinFactory.getSkinFactory().getSkin(), "white");
		getCardImageGroup.addActor(exp);
		getCardImageGroup.addActor(new Image(SkinFactory.getSkinFactory().getDrawable("75")));
		Label purple = new Label("10", SkinFactory.getSkinFactory().getSkin(), "white");
		getCardImageGroup.addActor(purple);
		return getCardImageGroup;
	}

	private LinearGroup makeMainGroup() {
		mainGroup = new LinearGroup(1);
		mainGroup.setSize(420f, 380f);
		mainGroup.setPosition((bgGroup.getWidth() - mainGroup.getWidth()) / 2, (bgGroup.getHeight() - mainGroup.getHeight()) / 2);
		mainGroup.superAddActor(makeCardLabelGroup());
		mainGroup.superAddActor(makeCardImageGroup());
		mainGroup.superAddActor(makePrizeGroup());
		return mainGroup;
	}

	private LinearGroup makePrizeGroup() {
		final LinearGroup prizeGroup = new LinearGroup(1);
		prizeGroup.setBackground(new NinePatchDrawable(new NinePatch(SkinFactory.getSkinFactory().getDrawable("65", TextureRegion.class), 8, 8, 8, 8)));
		prizeGroup.setSize(420f, 200f);
		// Pinned 20 px from the bottom; with height 200 its top is at 220, below the card row that
		// starts at 237.
		prizeGroup.setPosition((mainGroup.getWidth() - prizeGroup.getWidth()) / 2, 20);
		Label title = new Label("奖励内容:", SkinFactory.getSkinFactory().getSkin(), "green");
		prizeGroup.addActor(title);
		prizeGroup.addActor(makeGetCardImageGroup());
		JSONObject obj = new JSONObject();
		
		// Each list entry counts as one card, so holding a card type several times means several
		// entries with the same card_id.
		List<UserCardsData> mydata = Singleton.getIntance().getUserCardsData();
		int cardCount = 0;//拥有这种卡的数量
		
		int card_collect_id =Singleton.getIntance().getCard_collect();
		for(UserCardsData u:mydata){
			if(u.getCard_id()==card_collect_id){
				cardCount+=1;
			}
		}
		
		
		System.out.println("cardCount="+cardCount);
		// Both conditions are needed: for example, 25 matching entries with the claimed flag at 1
		// shows no button, and 19 entries with the flag at 0 shows none either.
		if (Singleton.getIntance().getShoujiLingqu() == 0&&cardCount>=20) {//没有被领取过
			prizeGroup.addActor(makeGetCardButtonGroup());
		}

		return prizeGroup;
	}

	/**
	 * The blocking post runs through GameManager.startThread, and the reply is applied inside
	 * Gdx.app.postRunnable so the shared user data and card list change only on the render thread.
	 */
	public void getCardCollPrizeById() {
		GameManager.getIntance().startThread(new Runnable() {
			@Override
			public void run() {
				try {
					int userId = Singleton.getIntance().getUserData().getId();
					JSONObject param = new JSONObject();
					// A failure here is only printed, and the request is still sent with whatever
					// param holds.
					try {
						param.put("userId", userId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A timeout, any other exception or a reply that is not a JSONObject falls
					// through to the outer catch and shows the toast.
					final JSONObject obj = (JSONObject) GameManager.getIntance().post("user_getCardCollPrizeById", param);
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							try {
								// All four fields are read before any setter runs, so a missing
								// key throws before any user data changes.
								int isCollLingqu = obj.getInt("lingqu");
								int exp = obj.getInt("exp");
								int mgold = obj.getInt("mcoin");
								int huizhang_3 = obj.getInt("huizhang_3");

								// exp, mcoin and huizhang_3 are added as deltas to the current
								// totals, while lingqu replaces the claimed flag outright.
								Singleton.getIntance().getUserData().setExp(Singleton.getIntance().getUserData().getExp() + exp);
								Singleton.getIntance().getUserData().setMcoin(Singleton.getIntance().getUserData().getMcoin() + mgold);
								Singleton.getIntance().getUserData().setHuizhang_3(Singleton.getIntance().getUserData().getHuizhang_3()+huizhang_3);
								Singleton.getIntance().setShoujiLingqu(isCollLingqu);
								//移除20张当前收集类型的卡片
								List<UserCardsData> curData = Singleton.getIntance().getUserCardsData();
								// i counts the removed entries; with 25 matches, 20 are removed
								// and 5 remain, and with fewer than 20 matches, all of them are
								// removed.
								int i = 0;
								Iterator<UserCardsData> it = curData.iterator();
								while(it.hasNext()){
									UserCardsData uData = it.next();
									if(uData.getCard_id() == Singleton.getIntance().getCard_collect()){
										if(i < 20){
											// Removing through the iterator lets the list shrink
											// during the walk without a
											// ConcurrentModificationException.
											it.remove();
											i += 1;
										}else{
											break;
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					GameManager.getIntance().showToast("网络异常,请求超时!");
				}
			}
		});
	}

	@Override
	public void hide() {
		// HomeScreen is refreshed before the dialog closes so it reflects the totals that the
		// claim changed.
		HomeScreen.getInstance().update();
		super.hide();
	}
}
