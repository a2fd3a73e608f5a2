/*
 * Builds the dungeon-selection dialog: a scrollable left column of six chapter rows in two
 * variants, normal and elite, switched by a two-tab title bar, and a right-hand list of the stages
 * of the selected chapter above a stamina and coin bar. The constructor lays out the left side
 * first, because the right panel is positioned against the left background image. Clicking a
 * chapter row checks story progress and player level, moves the enlarged highlight to that row and
 * refills the right list. Switching tabs swaps the scroll pane's content and resets the selection
 * to chapter 0. The list is first filled in show, which must store the stage before any adapter is
 * built.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.hdlm.actor.XinShouGroup;
import org.evdevel.hdlm.adapter.FubenAdapter;
import org.evdevel.hdlm.datas.UserData;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.ToolUtils;

public class FuBenDialog extends BaseUIDialog implements TitleBar.TitleBarListener{
	private Stage stage;
	public Label tiliLabel;
	/**
	 * Both columns are built once in leftGroup; the tab handler swaps them in and out of leftPane.
	 */
	private LinearGroup jingyingFubenGroup,putongFubenGroup;
	private Image leftBgImage;
	Image imgIndex;
	private ScrollPane leftPane;
	/**
	 * Row lists indexed by chapter 0–5 in build order; lastZhang indexes whichever list the
	 * current tab shows, and both hold six rows, so an index carried across a tab switch stays in
	 * range.
	 */
	private List<LinearGroup> leftGroups = new ArrayList<LinearGroup>();
	private List<LinearGroup> leftJYGroups = new ArrayList<LinearGroup>();
	private ListView guanListView;
	/** 关卡需要等级 **/
	int[] xianzhi = new int[] { 1, 15, 30, 45, 60, 75 };
	/**
	 * Recommended level shown on each elite row; the unlock-level array above gates chapters on
	 * both tabs, and that level plus 3 is the recommended level of a normal row.
	 */
	int[] jyXianzhi = new int[] { 30, 50, 70, 90, 110, 130 };
	/**
	 * True while the elite tab is shown; it decides which row list a click rescales and which
	 * refill method runs.
	 */
	private boolean isJingYing;
	/**
	 * Index of the highlighted chapter row, starting at 0.
	 */
	private int lastZhang;
	SingleClickListener zhangjieListener = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Rows are named by their chapter index, so the name parses back to 0–5; clicking the
			// row that is already selected does nothing.
			int i = Integer.valueOf(event.getListenerActor().getName());

			if(lastZhang==i)
				return ;

			// Progress keeps the reached chapter (1-based) in the hundreds and the stage in the
			// remainder, so progress 305 gives guan 3 and unlocks chapter indices 0–2.
			int guan = Singleton.getIntance().getUserData().getProgress()
					/ 100;
			if (i + 1 > guan) {
				Game.getIntance().showToast("暂未解锁");
			} else if (Singleton.getIntance().getUserData().getLev() < xianzhi[i]){// 等级
				Game.getIntance().showToast("未达到开启副本等级!");
			}else {
				// On the elite tab a chapter also needs the next one reached: with guan 3, index 1
				// passes but index 2 is refused.
				if (titleBarItemName.equals("1") && i + 2 > guan) {
					Game.getIntance().showToast("必须通关本地图才能解锁精英副本！");
				}else{
					// The old row goes back to scale 1 before lastZhang moves, so only one row in
					// the shown list stays enlarged.
					if(isJingYing){
						leftJYGroups.get(lastZhang).setScale(1);	
						lastZhang=i;
						leftJYGroups.get(lastZhang).setScale(1.05f);
					}else{
						leftGroups.get(lastZhang).setScale(1);
						lastZhang=i;
						leftGroups.get(lastZhang).setScale(1.05f);
					}
					if(isJingYing)
						updateJYRight();
					else
						updateRight();
				}
			}
			
		}

	};
	private String titleBarItemName="";
	private HomeScreen hs;

	public FuBenDialog(HomeScreen hs) {
		super(SkinFactory.getSkinFactory().getDrawable("96"));
		this.hs = hs;
		leftGroup();
		rightGroup();

	}
	/***
	 * 
	 * 精英副本
	 *
	 * @return
	 */
	private LinearGroup jingyingFubenGroup() {

		// Vertical stack of six rows, each a map picture beside an info box with the elite
		// recommended level; every row shares zhangjieListener.
		LinearGroup layout = new LinearGroup(1);
		layout.setMargin(10);

		for (int i = 0; i < 6; i++) {
			LinearGroup hLinearGroup = new LinearGroup(0);
			hLinearGroup.setGravity(Align.bottom);
			LinearGroup map = mapGroupLeft(
					SkinFactory.getSkinFactory().getDrawable("map" + (i + 1)), i);
			LinearGroup r = mapGroupRight(i, true);
			hLinearGroup.setMargin(5);
			hLinearGroup.addActor(map);
			hLinearGroup.addActor(r);
			// Width is both children plus 10 for spacing; height follows the map picture.
			hLinearGroup.setSize(map.getWidth() + r.getWidth() + 10,
					map.getHeight());

			hLinearGroup.addListener(zhangjieListener);
			
			// The name is what the click handler parses back into the chapter index; the origin
			// makes the 1.05 highlight grow from the middle of the left edge.
			hLinearGroup.setName(i + "");
			hLinearGroup.setOrigin(0,hLinearGroup.getHeight()/2);
			leftJYGroups.add(hLinearGroup);
			layout.addActor(hLinearGroup);
		}
		return layout;
	}
	/**
	 * 普通副本
	 * @return
	 */
	private LinearGroup putongFubenGroup() {
		// Same layout as the elite column but with normal info boxes; its rows fill leftGroups,
		// which the highlight at the end of leftGroup expects to be filled.
		LinearGroup layout = new LinearGroup(1);
		layout.setMargin(10);

		for (int i = 0; i < 6; i++) {
			LinearGroup hLinearGroup = new LinearGroup(0);
			hLinearGroup.setGravity(Align.bottom);
			LinearGroup map = mapGroupLeft(
					SkinFactory.getSkinFactory().getDrawable("map" + (i + 1)), i);
			LinearGroup r = mapGroupRight(i, false);

			hLinearGroup.setMargin(5);
			hLinearGroup.addActor(map);
			hLinearGroup.addActor(r);
			hLinearGroup.setSize(map.getWidth() + r.getWidth() + 10,
					map.getHeight());

			hLinearGroup.addListener(zhangjieListener);
			
			hLinearGroup.setName(i + "");
			hLinearGroup.setOrigin(0,hLinearGroup.getHeight()/2);
			leftGroups.add(hLinearGroup);
			layout.addActor(hLinearGroup);
			
		}
		return layout;
	}

	
	/**
	 * Elite stages are keyed two per chapter from 121, so chapter index 0 lists keys "121" and
	 * "122" and index 5 lists "131" and "132".
	 */
	private void updateJYRight(){
		int zhangjie = lastZhang;
		guanListView.clear();
		FubenAdapter fubenAdapter = new FubenAdapter(this);
		fubenAdapter.setStage(stage);
		fubenAdapter.setJingying(true);
		for (int j = zhangjie * 2 + 121; j < zhangjie * 2 + 121 + 2; j++) {
			fubenAdapter.addItem(Singleton.getIntance()
					.getGuanMap().get(j + ""));
		}
		guanListView.setAdapter(fubenAdapter, 5);
	}
	/**
	 * Normal stages are keyed twenty per chapter from 1, so chapter index 1 lists keys "21" to
	 * "40"; each call builds a fresh adapter that gets the stage stored by show.
	 */
	private void updateRight() {
		int zhangjie = lastZhang;
		FubenAdapter fubenAdapter = new FubenAdapter(this);
		fubenAdapter.setStage(stage);
		for (int j = zhangjie * 20 + 1; j < zhangjie * 20 + 20 + 1; j++) {
			fubenAdapter.addItem(Singleton.getIntance()
					.getGuanMap().get(j + ""));
		}
		guanListView.clear();
		guanListView.setAdapter(fubenAdapter, 5);
	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		System.out.println(titleBarItemName);
		titleBarItemName=actor.getName();
		if(titleBarItemName.equals("0")){
			leftJYGroups.get(lastZhang).setScale(1);
			lastZhang = 0;
			leftGroups.get(lastZhang).setScale(1.05f);
			leftPane.setWidget(putongFubenGroup);
			updateRight();
			isJingYing=false;
		}else{
			leftGroups.get(lastZhang).setScale(1);
			lastZhang = 0;
			leftJYGroups.get(lastZhang).setScale(1.05f);
			isJingYing=true;
			leftPane.setWidget(jingyingFubenGroup);
			updateJYRight();
		}
	}

	@Override
	public void hide() {
		// After closing, the home screen is reset and refreshed, and the shared flag marking this
		// dialog as shown is cleared.
		super.hide();
		hs.firstSet();
		Singleton.getIntance().setShowFuben(false);
		HomeScreen.getInstance().update();
	}

	/**
	 * 左边的手绘地图
	 */
	public void leftGroup() {
		// Background for the chapter column, widened 5% plus 20 pixels; the scroll pane and the
		// tab bar are centred against it.
		leftBgImage = new Image(SkinFactory.getSkinFactory().getDrawable("91"));
		leftBgImage.setOrigin(leftBgImage.getWidth()/2, leftBgImage.getHeight() / 2);
		leftBgImage.setSize(leftBgImage.getWidth() * 1.05f + 20,
				leftBgImage.getHeight() * 1.05f);
		// 普通副本
		putongFubenGroup = putongFubenGroup();
		
		// 精英副本
		jingyingFubenGroup  = jingyingFubenGroup();
		
		// Both columns must exist before the pane, which starts on the normal one to match the
		// initially empty tab name.
		leftPane = new ScrollPane(putongFubenGroup);

		leftPane.setX(50);
		leftPane.setSize(240, 320);
		leftBgImage.setPosition(80, 65);
		leftPane
				.setPosition(
						leftBgImage.getX()
								- 15
								+ (leftBgImage.getWidth() * 1.05f - leftPane
										.getWidth()) / 2 + 5,
						leftBgImage.getY()
								+ (leftBgImage.getHeight() - leftPane
										.getHeight()) / 2 - 10);
		bgGroup.addActor(leftBgImage);
		bgGroup.addActor(leftPane);
		
		
		// The loop index becomes each tab's name, so index 0 is normal and 1 is elite, matching
		// changeTitleBarItem.
		String[] itemNames = new String[] { "普通副本", "精英副本" };
		TitleBar titleBar = new TitleBar(true, false);
		titleBar.setTitleBarListener(this);
		for (int i = 0; i < itemNames.length; i++) {
			Label it = new Label(itemNames[i],
					SkinFactory.getSkinFactory().getSkin(), "brown");
			TitleBarItem titleBarItem = new TitleBarItem(it, SkinFactory
					.getSkinFactory().getSkin(), 0.7f, 1.1f);
			titleBarItem.setName(i + "");
			titleBarItem.setMarginTop(-5);
			titleBarItem.setMarginLeft(5);
			titleBar.addTitleBarItem(titleBarItem, false, 15);
		}
		// The tab bar is centred 5 pixels above the pane, so the pane's position has to be final
		// first.
		titleBar.setPosition(leftPane.getX()
				+ (leftPane.getWidth() - titleBar.getWidth()) / 2 - 15,
				leftPane.getY() + leftPane.getHeight() + 5);
		bgGroup.addActor(titleBar);
		
		// Highlights normal chapter 0 at start, since lastZhang is still 0.
		leftGroups.get(lastZhang).setScale(1.05f);
	}

	/**
	 * Map picture for chapter i, covered by a centred "level N unlock" bar when the chapter is not
	 * reached or the player level is below its unlock level; with progress 205 the reached index
	 * is 1, so indices 2–5 get the bar whatever the level.
	 */
	public LinearGroup mapGroupLeft(Drawable d, int i) {
		Image image = new Image(d);
		LinearGroup layout = new LinearGroup(0);
		layout.setSize(image.getWidth(), image.getHeight());
		
		Group group = new Group();
		group.setSize(image.getWidth(), image.getHeight());
		group.addActor(image);
		
		if((Singleton.getIntance().getUserData().getProgress()/100-1) < i || Singleton.getIntance().getUserData().getLev() < xianzhi[i]){
			LinearGroup limitGroup = new LinearGroup(0);
			limitGroup.setBackground(new NinePatchDrawable(new NinePatch(
					SkinFactory.getSkinFactory().getDrawable("84",
							TextureRegion.class), 8, 8, 8, 8)));
			limitGroup.setSize(group.getWidth() - 4, 19);
			limitGroup.setPosition((group.getWidth() - limitGroup.getWidth()) / 2,
					(group.getHeight() - limitGroup.getHeight()) / 2);
			Label word = new Label(xianzhi[i]+"级解锁", SkinFactory.getSkinFactory().getSkin(),"green");
			word.setSize(limitGroup.getWidth(), limitGroup.getHeight());
			word.setAlignment(Align.center);
			word.setFontScale(0.7f);
			limitGroup.addActor(word);
			group.addActor(limitGroup);
		}
		
		layout.addActor(group);
		return layout;
	}
	/** 普通副本/精英副本 */
	public LinearGroup mapGroupRight(int i,boolean jingying) {

		// Fixed 100x70 info box stacking the chapter name, the recommended level and the
		// completion percentage.
		LinearGroup layout = new LinearGroup(1);
		layout.setBackground(SkinFactory.getSkinFactory().getDrawable("117"));
		layout.setSize(100, 70);
		layout.setMargin(5);
		String mapName = ToolUtils.MapName[i];
		Label nameLabel = new Label(mapName, SkinFactory.getSkinFactory().getSkin(),"green");
		nameLabel.setSize(layout.getWidth(), 15);
		nameLabel.setAlignment(Align.center);
		nameLabel.setFontScale(0.7f);
		layout.addActor(nameLabel);
		String s = "";
		if(jingying){
			s="推荐等级:" + jyXianzhi[i];
		}else{
			// Normal rows recommend three levels above the unlock level, e.g. 18 for chapter index
			// 1.
			s="推荐等级:" + (xianzhi[i]+3);
		}
		Label itemLabel = new Label(s, SkinFactory
				.getSkinFactory().getSkin());
		itemLabel.setSize(layout.getWidth()-15, (layout.getHeight() -itemLabel.getHeight()- 5) / 3);
		itemLabel.setAlignment(Align.left);
		itemLabel.setFontScale(0.65f);
		layout.addActor(itemLabel);
		int progress = Singleton.getIntance().getUserData().getProgress();
		// Decodes progress into a 0-based chapter and stage: progress 205 gives zhang 1 and
		// mission 4, so chapter 0 shows 100%, chapter 1 shows 4/20 = 20% and later chapters 0%.
		int zhang = progress / 100 - 1;
		int mission = progress - (progress / 100) * 100 - 1;
		int percent = 0;
		if (zhang > i) {
			percent = 100;
		} else if (zhang == i) {
			// Counts 20 stages per chapter, matching the key range in updateRight; the int cast
			// truncates the product.
			percent = (int) (((float) mission / 20) * 100);
		}
		Label itemLabel2 = new Label("完成度:" + percent + "%", SkinFactory
				.getSkinFactory().getSkin());
		itemLabel2.setSize(layout.getWidth()-15, (layout.getHeight() -itemLabel2.getHeight()- 5) / 3);
		itemLabel2.setAlignment(Align.left);
		itemLabel2.setFontScale(0.65f);
		layout.addActor(itemLabel2);

		return layout;
	}

	/**
	 * 副本信息
	 */
	public void rightGroup() {
		// Nine-patch framed 520x350 panel holding the stage list, inset 10 on each side and
		// shifted 8 pixels right.
		LinearGroup rLinearGroup = new LinearGroup(0);
		rLinearGroup.setBackground(new NinePatchDrawable(new NinePatch(
				SkinFactory.getSkinFactory().getDrawable("95",
						TextureRegion.class), 40, 40, 40, 40)));
		rLinearGroup.setSize(520, 350);

		// 副本选项
		guanListView = new ListView(rLinearGroup.getWidth() - 20,
				rLinearGroup.getHeight() - 20);
		guanListView.setSize(rLinearGroup.getWidth() - 20,
				rLinearGroup.getHeight() - 20);
		guanListView.setPosition(rLinearGroup.getWidth() / 2
				- guanListView.getWidth() / 2+8
				, rLinearGroup.getHeight() / 2
				- guanListView.getHeight() / 2);
		rLinearGroup.superAddActor(guanListView);

		rLinearGroup.setPosition(leftBgImage.getX() + leftBgImage.getWidth()
				+ 30, leftBgImage.getY());
		bgGroup.addActor(rLinearGroup);

		// 体力
		LinearGroup lg = new LinearGroup(0);
		// Stamina and coin bar centred 5 pixels above the right panel; both values are read once,
		// when the dialog is built.
		lg.setBackground(new NinePatchDrawable(new NinePatch(SkinFactory
				.getSkinFactory().getDrawable("65", TextureRegion.class), 8, 8,
				8, 8)));
		lg.setSize(360, 38);
		lg.setPosition(
				rLinearGroup.getX() + (rLinearGroup.getWidth() - lg.getWidth())
						/ 2, rLinearGroup.getY() + rLinearGroup.getHeight()
						+ 5);
		UserData userData = Singleton.getIntance().getUserData();
		// The stamina maximum of 300 is fixed text, not read from user data.
		tiliLabel = new Label("体力  " + userData.getTili() + "/300",
				SkinFactory.getSkinFactory().getSkin(), "sky-blue");
		tiliLabel.setSize(120, lg.getHeight());
		tiliLabel.setFontScale(0.8f);
		tiliLabel.setAlignment(Align.center);

		LinearGroup moneyg = new LinearGroup(0);
		moneyg.setSize(120, lg.getHeight());

		Image money = new Image(
				SkinFactory.getSkinFactory().getDrawable("67"));
		Label moneyLabel = new Label(userData.getHcoin()+"", SkinFactory
				.getSkinFactory().getSkin(), "sky-blue");
		moneyLabel.setFontScale(0.8f);

		moneyg.addActor(money);
		moneyg.addActor(moneyLabel);
		lg.setMargin(50);
		lg.addActor(tiliLabel);
		lg.addActor(moneyg);

		bgGroup.addActor(lg);
	}

	@Override
	public Dialog show(Stage stage) {
		// The stage must be stored before updateRight, since each adapter is given it.
		this.stage = stage;
		// 副本选项
		updateRight();
		Dialog dialog = super.show(stage);
		// During tutorial steps 3 and 10 the list is refilled and a guide overlay points at the
		// list actor named "0" inside the grid's scroll pane.
		if (Singleton.getIntance().getUserData().getIsteach() == 3||Singleton.getIntance().getUserData().getIsteach() == 10) {
			updateRight();
			new XinShouGroup(stage,guanListView.getGridLayout().getPane().findActor("0"),XinShouGroup.Type.SCROLLPANE,this);
		}
		return dialog;
	}
}
