/*
 * Shows the card shop: four colour tabs, a row of four huizhang counters read from the user data,
 * and a list of cards fed by a CardShopAdapter. The static pinjie holds the selected tab index
 * from 0 to 3. Choosing a tab sets pinjie, clears the list and rebuilds it through updateCards,
 * which also refreshes the counters. Tutorial hints depend on the user's isteach value: 3 shows a
 * pulsing image when the dialog is built, and 5 attaches a XinShouGroup to the list when the
 * dialog is shown. hide calls hScreen.firstSet after the dialog closes.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.actor.XinShouGroup;
import org.evdevel.hdlm.adapter.CardShopAdapter;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Singleton;

/**
 * 点击主页面卡片商店显示的对话框
 */
public class CardShopDialog extends BaseUIDialog implements  TitleBar.TitleBarListener{
	/**
	 * Static, so its value outlives any one dialog; the constructor resets it to 0 to match item0,
	 * which starts selected.
	 */
	public static int pinjie = 0 ;
	private CardShopAdapter adapter;
	private HomeScreen hScreen;
	private TitleBar titleBar;
	/**
	 * The four items are kept as fields so changeTitleBarItem can tell which tab was clicked by
	 * comparing the actor against each one.
	 */
	private TitleBarItem item0,item1,item2,item3;
	/**
	 * The four counter labels are kept as fields so updateHuizhang can rewrite their text in
	 * place.
	 */
	Label lwhiteLabel;
	Label lgreenLabel;
	Label lblueLabel;
	Label lvoiletLabel;
	Group allgoods;
	ListView cardsListView;
	/* 新手引导*/
	Image imgIndex;
	
	public CardShopDialog(HomeScreen hScreen) {
		super(SkinFactory.getSkinFactory().getDrawable("74"));
		this.hScreen=hScreen;

		titleBar = new TitleBar(true);
		
		item0 = new TitleBarItem(new Label("白色卡牌",SkinFactory.getSkinFactory()
				.getSkin(),"white"), SkinFactory.getSkinFactory()
				.getSkin(), 0.7f, 1);
		// item0 starts selected, which is why pinjie is set to 0 later in the constructor.
		item0.setSelected(true);
		titleBar.addTitleBarItem(item0, false, 5);
		item1 = new TitleBarItem(new Label("绿色卡牌",SkinFactory.getSkinFactory()
				.getSkin(),"white"), SkinFactory.getSkinFactory()
				.getSkin(), 0.7f, 1);
		titleBar.addTitleBarItem(item1, false, 5);
		item2 = new TitleBarItem(new Label("蓝色卡牌",SkinFactory.getSkinFactory()
				.getSkin(),"white"), SkinFactory.getSkinFactory()
				.getSkin(), 0.7f, 1);
		titleBar.addTitleBarItem(item2, false, 5);
		item3 = new TitleBarItem(new Label("紫色卡牌",SkinFactory.getSkinFactory()
				.getSkin(),"white"), SkinFactory.getSkinFactory()
				.getSkin(), 0.7f, 1);
		titleBar.addTitleBarItem(item3, false, 5);
		titleBar.setPosition(100, 400);
		titleBar.setTitleBarListener(this);
		addActor(titleBar);
		
		HorizontalGroup indexGroup = new HorizontalGroup();
		// The row is 450 wide; each counter label gets a fixed width of 40 so the icons keep their
		// spacing.
		indexGroup.size(450, 30);
		indexGroup.setSpacing(2);
		Image icon0 = new Image(SkinFactory.getSkinFactory().getDrawable("78"));
		int huizhang0 = Singleton.getIntance().getUserData().getHuizhang_0();
		int huizhang1 = Singleton.getIntance().getUserData().getHuizhang_1();
		int huizhang2 = Singleton.getIntance().getUserData().getHuizhang_2();
		int huizhang3 = Singleton.getIntance().getUserData().getHuizhang_3();
		lwhiteLabel = new Label(huizhang0+"",SkinFactory.getSkinFactory().getSkin(), "brown");
		lwhiteLabel.setWidth(40);
		Image icon1 = new Image(SkinFactory.getSkinFactory().getDrawable("77"));
		lgreenLabel = new Label(huizhang1+"", SkinFactory.getSkinFactory().getSkin(), "brown");
		lgreenLabel.setWidth(40);
		Image icon2 = new Image(SkinFactory.getSkinFactory().getDrawable("76"));
		lblueLabel = new Label(huizhang2+"",
				SkinFactory.getSkinFactory().getSkin(), "brown");
		lblueLabel.setWidth(40);
		Image icon3 = new Image(SkinFactory.getSkinFactory().getDrawable("75"));
		lvoiletLabel = new Label(huizhang3+"",SkinFactory.getSkinFactory().getSkin(), "brown");
		lvoiletLabel.setWidth(40);
		indexGroup.addActor(icon0);
		indexGroup.addActor(lwhiteLabel);
		indexGroup.addActor(icon1);
		indexGroup.addActor(lgreenLabel);
		indexGroup.addActor(icon2);
		indexGroup.addActor(lblueLabel);
		indexGroup.addActor(icon3);
		indexGroup.addActor(lvoiletLabel);
		// Placed at the same y of 400 as the title bar, to its right.
		indexGroup.setPosition(550, 400);
		addActor(indexGroup);
		
		
		allgoods = new Group();
		allgoods.setSize(900, 340);
		allgoods.setPosition(70f, 80f);
		cardsListView = new ListView(700, 260,"default");
		cardsListView.setPosition(30, 20);

		TextureRegion bgTextureRegion = SkinFactory.getSkinFactory().getDrawable("120",TextureRegion.class);
		// Twenty-pixel nine-patch borders keep the frame edges sharp when it is stretched to
		// 800x300.
		Image bgImage = new Image(new NinePatch(bgTextureRegion,20, 20, 20, 20));
		bgImage.setSize(800, 300);
		bgImage.setPosition(3, 3);

		// The background is added before the list so it is drawn underneath it.
		allgoods.addActor(bgImage);
		allgoods.addActor(cardsListView);

		addActor(allgoods);
		// pinjie must be reset before updateCards builds the first list.
		pinjie = 0;
		updateCards();
		/**新手引导**/
		imgIndex = new Image(SkinFactory.getSkinFactory().getDrawable("130"));
		imgIndex.setOrigin(imgIndex.getWidth() / 2, imgIndex.getHeight() / 2);
		// The hint fades from full opacity to 0.2 over one second, then back to 1 over one second,
		// and repeats forever.
		imgIndex.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 1f), Actions.alpha(1, 1))));
		imgIndex.setScale(0.8f);
		imgIndex.setVisible(false);
		addActor(imgIndex);
		if (Singleton.getIntance().getUserData().getIsteach() == 3) {
			imgIndex.setPosition(70,120);
			imgIndex.setVisible(true);
		}
	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		// These are separate checks rather than else-ifs; an actor matching none of them leaves
		// pinjie unchanged but still rebuilds the list.
		if(actor.equals(item0)){
			pinjie = 0;
		}
		if(actor.equals(item1)){
			pinjie = 1;
		}
		if(actor.equals(item2)){
			pinjie = 2;
		}
		if(actor.equals(item3)){
			pinjie = 3;
		}
		// The old rows are cleared before updateCards installs a new adapter.
		cardsListView.clear();
		updateCards();
	}

	 @Override
	 public void hide() {
	 super.hide();
	 // Runs after super.hide, so the home screen is reset once the dialog has begun closing.
	 hScreen.firstSet();
	 }
	 
	@Override
	public Dialog show(Stage stage) {
		// super.show runs first so the dialog is on the stage before the tutorial overlay looks up
		// the list entry named "0".
		Dialog dialog =  super.show(stage);
		if(Singleton.getIntance().getUserData().getIsteach()==5){
			new XinShouGroup(stage, cardsListView.getGridLayout().getPane().findActor("0"), XinShouGroup.Type.SCROLLPANE,this);
		}
		return dialog;
	}
	 
	public void updateCards() {
		// A fresh adapter is built on every call and filled with the entries for ids "1" to "10".
		// This loop requests the same ten ids whatever the value of pinjie.
		adapter = new CardShopAdapter(this);
		for(int i=0;i<10;i++){
			JSONObject obj = Singleton.getIntance().getCardsMap().get(""+(i+1));
			adapter.addItem(obj);
		}
		cardsListView.setAdapter(adapter, 5);
		// Refreshing the counters here means every tab change also updates the huizhang values.
		updateHuizhang();
	}
	
	public void updateHuizhang(){
		// The four counters are read again from the user data, so changes made elsewhere show up
		// on the next refresh.
		lwhiteLabel.setText(Singleton.getIntance().getUserData().getHuizhang_0()+"");
		lgreenLabel.setText(Singleton.getIntance().getUserData().getHuizhang_1()+"");
		lblueLabel.setText(Singleton.getIntance().getUserData().getHuizhang_2()+"");
		lvoiletLabel.setText(Singleton.getIntance().getUserData().getHuizhang_3()+"");
	}

}
