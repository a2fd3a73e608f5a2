/*
 * Runs a shop screen with two tabs that share one ListView: the card tab lists entries "11" to
 * "22" from the cards map through a CardShopAdapter, and the gift tab lists goods "274" to "281"
 * through a ShopAdapter. A currency bar shows the user's hcoin and mcoin from Singleton, and its
 * button opens a recharge dialog. Closing the shop calls HomeScreen.update() before hiding.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.adapter.CardShopAdapter;
import org.evdevel.hdlm.adapter.ShopAdapter;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Singleton;

public class ShopDialog extends BaseUIDialog implements TitleBar.TitleBarListener{
	CardShopAdapter cardShopAdapter;
	Image imgIndex;
	/**
	 * The "9999" text is replaced by the real balances when updateMoney() runs at the end of the
	 * constructor.
	 */
	Label lHcoin = new Label("9999",SkinFactory.getSkinFactory().getSkin(),"white");//hcoin 
	Label lMcoin = new Label("9999",SkinFactory.getSkinFactory().getSkin(),"white");// Mcoin
	int hCoin = 0;
	int mCoin = 0;

	int flag = 0;

	Group allgoods = new Group();
	ListView goodsListView;
	public ShopDialog() {
		super(SkinFactory.getSkinFactory().getDrawable("66"));
		allgoods.setSize(900, 340);
		TextureRegion textureRegion2 = 
				SkinFactory.getSkinFactory().getDrawable("120",TextureRegion.class);
		Image img2 = new Image(new NinePatch(textureRegion2,20,20,20,20));
		img2.setSize(800, 300);
		img2.setPosition(3, 3);
		allgoods.addActor(img2);
		allgoods.setPosition(70, 80);
		goodsListView = new ListView(700, 260,"default");
		goodsListView.setPosition(40, 20);
		allgoods.addActor(goodsListView);
		addActor(allgoods);

		// The card list is loaded at open, which matches item0 starting as the selected tab below.
		initShopCards();
		Group group = moneyGroup();
		group.setPosition(470, 400);
		addActor(group);

		titleBar = new TitleBar(true);
		item0 = new TitleBarItem(new Label("卡牌",SkinFactory.getSkinFactory().getSkin(),"white"),
				SkinFactory.getSkinFactory().getSkin(),"big");
		item0.setSelected(true);
		titleBar.addTitleBarItem(item0, false, 10);

		item1 = new TitleBarItem(new Label("礼包",SkinFactory.getSkinFactory().getSkin(),"white"),
				SkinFactory.getSkinFactory().getSkin(),"big");
		titleBar.addTitleBarItem(item1, false, 10);

		titleBar.setPosition(60, 400);
		titleBar.setTitleBarListener(this);
		addActor(titleBar);

		updateMoney();
	}

	private TitleBar titleBar;
	private TitleBarItem item0;
	private TitleBarItem item1;

	@Override
	public void changeTitleBarItem(Actor actor) {
		// The list is cleared first so that the new adapter's items replace the old tab's items;
		// the tab is identified by equals against item0 and item1.
		goodsListView.clear();//清空原有信息
		if (actor.equals(item0)) {//卡牌商店
			initShopCards();
		}

		if (actor.equals(item1)) {//礼包
			updateGoods();
		}

	}
	@Override
	public void hide() {
		HomeScreen.getInstance().update();
		super.hide();
	}

	public void initShopCards(){
		cardShopAdapter = new CardShopAdapter(this);
		JSONObject object;
		// i runs from 10 to 21, so the keys are "11" to "22", which gives 12 card entries.
		for(int i=10; i<22; i++){
			object = Singleton.getIntance().getCardsMap().get(""+(i+1));
			cardShopAdapter.addItem(object);
		}
		goodsListView.setAdapter(cardShopAdapter, 5);
	}

	public Group moneyGroup(){
		Group group = new Group();
		group.setSize(500, 30);
		TextureRegion textureRegion2 = 
				SkinFactory.getSkinFactory().getDrawable("65",TextureRegion.class);
		Image img2 = new Image(new NinePatch(textureRegion2,5,5,5,5));
		img2.setWidth(400);
		img2.setPosition(0, 0);
		group.addActor(img2);

		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("67"));
		image.setPosition(30, 20);
		group.addActor(image);
		lHcoin.setPosition(50, 15);
		group.addActor(lHcoin);

		image = new Image(SkinFactory.getSkinFactory().getDrawable("68"));
		image.setPosition(160, 20);
		group.addActor(image);
		lMcoin.setPosition(190, 15);
		group.addActor(lMcoin);
		TextImageButton chongzhi = new TextImageButton(SkinFactory.getSkinFactory().getDrawable("69", TextureRegion.class), SkinFactory.getSkinFactory().getSkin(), "blue_small");
		chongzhi.setPosition(300, 5);
		chongzhi.addListener(new SingleClickListener(){

			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Opens the recharge dialog on the same stage as the shop.
				new ChongzhiDialog(false).show(getStage());
			}

		});
		group.addActor(chongzhi);
		return group;
	}
	public void updateGoods(){//刷新礼包款式
		ShopAdapter adapter = new ShopAdapter(ShopDialog.this);
		JSONObject obj1;
		// Keys "274" to "281" give 8 gift entries; the balances are then re-read.
		for(int i = 274; i < 282; i++){
			obj1 = Singleton.getIntance().getGoodsMap().get(""+i);
			adapter.addItem(obj1);
		}
		goodsListView.setAdapter(adapter, 5);
		updateMoney();
	}
	/**
	 * Reads both balances fresh from the user data each time it is called.
	 */
	public void updateMoney(){//刷新货币
		lHcoin.setText(Singleton.getIntance().getUserData().getHcoin() + "");
		lMcoin.setText(Singleton.getIntance().getUserData().getMcoin() + "");
	}

}
