/*
 * Card management dialog with a scrolling list of the player's hero cards on the left and a
 * right-hand panel that a three-item title bar switches between strengthening, advancing and skill
 * views. Choosing a list item or a tab sets currentCard and calls updateStrengh, updateImprove or
 * updateSkill, which write into label fields shared by all three views. Each player action
 * (advance, swallow, skill refresh, skill learn) builds a JSONObject and posts it through
 * GameManager's controller on a background thread. It then applies a successful reply on the
 * render thread with Gdx.app.postRunnable, changing both the card and the Singleton user data.
 * Many labels are static and are recreated each time strength() or improve() runs, so the update
 * methods always write into the most recently built panel.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.evdevel.hdlm.actor.CardListItem;
import org.evdevel.hdlm.actor.CardOvenItem;
import org.evdevel.hdlm.actor.XinShouGroup;
import org.evdevel.hdlm.adapter.CardListAdapter1;
import org.evdevel.hdlm.adapter.CardListAdapter2;
import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.CardData;
import org.evdevel.hdlm.datas.Skill1;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.drawables.CardEntity;
import org.evdevel.hdlm.drawables.ProcessBar;
import org.evdevel.hdlm.drawables.ScrollCards;
import org.evdevel.hdlm.drawables.Toast;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.ToolUtils;

public class CardsOvenDialog extends BaseUIDialog implements ListView.ListViewSelectedIndex, TitleBar.TitleBarListener {
	int tab = 0;//0卡牌强化显示     1卡牌进阶显示   2卡牌技能显示

	Group middleGroup,//卡牌技能中的中间组(显示卡牌的操作技能和普通技能)
	rightGroup,//卡牌技能中的右边组(显示技能的说明和操作按钮)
	brGroup = new Group();//卡牌强化和进阶的的大Group
	/**
	 * Built by leftGroup after initCards; show() searches it for the actor named "0" to point the
	 * tutorial at the first hero card.
	 */
	private Group listGroup;

	Image skillIcon1 = null, //职业技能1图标
			skillIcon2 = null, //职业技能2图标
			skillIcon3 = null, //职业技能3图标
			skillIcon4 = null; //职业技能4图标

	/**
	 * Holds only cards whose card_id is 22 or less (filled by initCards); updateImprove counts
	 * duplicates in it and a successful quality advance removes the consumed card from it.
	 */
	private List<UserCardsData> heroList = new ArrayList<UserCardsData>();
	public static CardListItem currentItem;//列表中当前选中项
	/**
	 * Set by initCards2 to the JSON of the first material card, or left unchanged when there are
	 * no material cards.
	 */
	static JSONObject currentJson2;
	UserCardsData currentCard;//左边当前选中卡牌项

	private LinearGroup leftCardsList;//左边列表
	private ScrollPane leftPane;

	static CardEntity strengthCardEntity;//强化动画
	static ProcessBar expBar = new ProcessBar(SkinFactory.getSkinFactory().getDrawable("20", TextureRegion.class));// 经验条
	/**
	 * These static labels belong to the strength panel and are replaced whenever strength() runs
	 * again, so updateStrengh writes only to the newest instances.
	 */
	static Label lLevel;
	static Label hp;
	static Label offense;
	static Label defense;
	static Label lNameLabel;
	static Label lZhandouli;//战斗力
	static Label lhp1, lhp2, lhpUp;
	static Label loffense1, loffense2, loffenseUp;
	static Label ldefense1, ldefense2, ldefenseUp;
	static Label basicSkillLabel;//基本技能的名称
	Label lneedCoin, lneedLevel;
	Label lneeddiamond;// 钻石数量
	Image imgPortrait, imgPortraitFrame;

	ListView cardsListView2;
	CardListAdapter1 listAdapter1;
	private CardListAdapter2 listAdapter2;

	CardOvenItem coi;
	JSONArray curArray, curArray2;

	Image imgIndex;

	CardEntity middleCardEntity;//卡牌技能里面的对应图片动画
	Label skillNameLabel,lPtLabel,lBdLabel,lNameLabel2,lneedHcoin,//普通技能的名称
				lSkillLevelName,lSkillLevel,lSkillIntroduce;
	Image imgshowSkill;//技能单个展示位置
	ScrollCards scrollCards;//进阶卡牌
	private TitleBar titleBar;
	private TitleBarItem item0, item1, item2;

	/**
	 * Filled only by a successful refresh and sent by learn; the pair holds the last rolled
	 * special skill (5 to 8) and its level (0 to 3).
	 */
	int whichskill;
	int skillLevel;
	public static String[] putskill={"旋风斩","暴风雪","死亡破绽","穿甲弹","神恩术"};

	public HomeScreen hs;

	/**
	 * Build order matters: the middle and right skill groups come first, then bigRight with tab 0
	 * builds the strength labels and cardsListView2, and only then can initCards call
	 * updateStrengh on them.
	 */
	public CardsOvenDialog(HomeScreen hsreen) {
		super(SkinFactory.getSkinFactory().getDrawable("97"));
		hs=hsreen;
		// The skill groups are built once here and reused by every later switch to tab 2, so the
		// rolled skill shown in rightGroup survives tab changes.
		middleGroup = middleGroup();
		rightGroup = rightGroup();
		middleGroup.setPosition(10, 0);
		rightGroup.setPosition(270, 0);

		brGroup.setSize(520, 350);
		brGroup.setPosition(365, 60);
		brGroup.addActor(bigRight());
		addActor(brGroup);

		// Must run before leftGroup, because leftCardsList builds one list item per heroList
		// entry.
		initCards();
		// leftCardsList also makes the first item the static currentItem; before this line
		// currentItem may still hold an item from an earlier dialog.
		listGroup = leftGroup();
		listGroup.setPosition(65, 60);
		addActor(listGroup);

		// The title bar starts with item0 selected, matching tab 0 and the strength panel already
		// put in brGroup.
		titleBar = new TitleBar(true);

		item0 = new TitleBarItem(new Label("卡牌强化",
				SkinFactory.getSkinFactory().getSkin(), "white"),
				SkinFactory.getSkinFactory().getSkin(), "big");
		item0.setSelected(true);
		titleBar.addTitleBarItem(item0, false, 10);

		item1 = new TitleBarItem(new Label("卡牌进阶",
				SkinFactory.getSkinFactory().getSkin(), "white"),
				SkinFactory.getSkinFactory().getSkin(), "big");
		titleBar.addTitleBarItem(item1, false, 10);

		item2 = new TitleBarItem(new Label("卡牌技能",
				SkinFactory.getSkinFactory().getSkin(), "white"),
				SkinFactory.getSkinFactory().getSkin(), "big");
		titleBar.addTitleBarItem(item2, false, 10);

		titleBar.setPosition(430, 415);
		titleBar.setTitleBarListener(this);
		addActor(titleBar);
		
		imgIndex = new Image(SkinFactory.getSkinFactory().getDrawable("130"));
		imgIndex.setOrigin(imgIndex.getWidth() / 2, imgIndex.getHeight() / 2);
		// Fades the marker between alpha 0.2 and 1 over one second each way, forever; it stays
		// hidden because nothing in this dialog calls setVisible(true) on it.
		imgIndex.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 1), Actions.alpha(1f, 1))));
		imgIndex.setScale(0.8f);
		imgIndex.setVisible(false);
 		addActor(imgIndex);

	}

	/**
	 * Builds one CardListItem per heroList entry in a single vertical LinearGroup; the first item
	 * is marked selected and becomes currentItem, matching the currentCard chosen by initCards.
	 */
	private LinearGroup leftCardsList() {
		LinearGroup gl = new LinearGroup(1);
		gl.setGravity(Align.left);
		gl.setSize(260, 370);
		gl.setMargin(10f);

		for (int i = 0; i < heroList.size(); i++) {
			CardListItem item = new CardListItem(heroList.get(i));
			if (i == 0) {
                item.setClick();
                currentItem = item;
			}
			// The click handler deselects the previous item, then makes the clicked item the
			// selection and refreshes whichever view the current tab shows.
			item.addListener(new SingleClickListener() {
                @Override
                public void onClick(InputEvent event, float x, float y) {

                    CardListItem item = (CardListItem) event.getListenerActor();
                    if (currentItem != null) {
                        currentItem.setNoClick();
                    }
                    currentItem = item;
                    // currentCard is the state every action method reads, so it must change before
                    // the tab update runs.
                    currentCard = currentItem.getData();
                    item.setClick();
                    if (tab == 0) {
                        updateStrengh(currentCard);
                    }
                    if (tab == 1) {
                        updateImprove(currentCard);
                    }
                    // Switching card in the skill tab clears the rolled skill display, and learn
                    // then refuses to send anything until a new refresh succeeds, since it checks
                    // imgshowSkill visibility.
                    if (tab == 2) {
                        updateSkill(currentCard);
                        lSkillLevel.setText("");
                        lSkillIntroduce.setText("");
                        imgshowSkill.setVisible(false);
                        lSkillLevelName.setText("");

                    }

                }
            });
			// Items are named by their build index, so the first is "0"; removals in improveCard
			// do not rename the rest.
			item.setName(i + "");
			gl.addActor(item);
		}
		return gl;
	}

	/**
	 * Reads tab to choose its content: 0 builds the strength panel and any other value builds the
	 * advance panel, each over a 520 by 350 nine-patch background with 10-pixel borders.
	 */
	public Group bigRight() {
		Group group = new Group();
		group.setSize(520, 350);

		TextureRegion tr = SkinFactory.getSkinFactory().getDrawable("120",TextureRegion.class);
		Image bg=new Image(new NinePatch(tr,10,10,10,10));
		bg.setSize(520, 350);
		group.addActor(bg);

		if (tab == 0) {
			group.addActor(strength());
		} else {
			group.addActor(improve());
		}
		return group;
	}

	/**
	 * Left empty: initCards2 gives cardsListView2 the Index2 callback, not this dialog.
	 */
	@Override
	public void click(int currentIndex) {

	}

	/**
	 * Rebuilds the right area from scratch on every tab change, which also recreates the labels
	 * that the update method called next writes to.
	 */
	@Override
	public void changeTitleBarItem(Actor actor) {
		// Removes the previous panel; without it the panels would be stacked inside brGroup.
		brGroup.clear();

		// tab is assigned before bigRight because bigRight reads it to pick between strength and
		// improve.
		if (actor.equals(item0)) {
			tab = 0;
			brGroup.addActor(bigRight());
			updateStrengh(currentCard);
		}

		if (actor.equals(item1)) {
			tab = 1;
			brGroup.addActor(bigRight());
			updateImprove(currentCard);
		}
		// The skill tab puts the two persistent groups into brGroup instead of calling bigRight,
		// so their labels are not rebuilt.
		if (actor.equals(item2)) {
			tab = 2;
			brGroup.addActor(middleGroup);
			brGroup.addActor(rightGroup);
			updateSkill(currentCard);
		}
	}

	/**
	 * 强化功能
	 */
	public Group strength() {
		// Creates fresh static labels, card entity and list view each call, so the fields always
		// point at the panel most recently placed in brGroup.
		final Group group = new Group();
        // expBar is static and shared, so its background, width and percent are reset here before
        // it is moved into the new group.
        expBar.setBackgroundRegion(SkinFactory.getSkinFactory().getDrawable("37",TextureRegion.class));
		expBar.setWidth(150);
		expBar.setPercent(0);
		group.setSize(520, 350);

		lNameLabel = new Label("James", SkinFactory.getSkinFactory().getSkin());
		lNameLabel.setPosition(35, 310);
		group.addActor(lNameLabel);
		
		strengthCardEntity = new CardEntity(40, 180,2, 1, 3, 1);
		group.addActor(strengthCardEntity);

		Image imgmmm = new Image(SkinFactory.getSkinFactory().getDrawable("106"));
		imgmmm.setPosition(60, 155);
		group.addActor(imgmmm);

		lLevel = new Label("10", SkinFactory.getSkinFactory().getSkin(),
				"white");
		lLevel.setPosition(80, 150);
		group.addActor(lLevel);

		// Draws the three stat rows (hp, attack, defense icons) at 30,30 with the narrow 100-pixel
		// width; the hp, offense and defense labels sit at x 75 beside them.
		group.addActor(new ShowBasic(30, 30, 0));

		hp = new Label("100", SkinFactory.getSkinFactory().getSkin(), "yellow");
		hp.setFontScale(0.6f);
		hp.setPosition(75, 90);
		group.addActor(hp);

		offense = new Label("100", SkinFactory.getSkinFactory().getSkin(),
				"yellow");
		offense.setFontScale(0.6f);
		offense.setPosition(75, 60);
		group.addActor(offense);

		defense = new Label("100", SkinFactory.getSkinFactory().getSkin(),
				"yellow");
		defense.setFontScale(0.6f);
		defense.setPosition(75, 30);
		group.addActor(defense);

        expBar.setPercent(0);
		expBar.setPosition(25, 130);
		// Leaves the bar heading to 50 percent until updateStrengh supplies the real value from
		// the card's experience.
		expBar.processTo(50);
		group.addActor(expBar);

		// The list of material cards lives here; initCards2 fills it and show() looks inside its
		// grid for the actor named "0" during the tutorial.
		cardsListView2 = new ListView(320, 300, "default");
		cardsListView2.setPosition(190, 10);
		group.addActor(cardsListView2);

		basicSkillLabel = new Label("基本技能",
				SkinFactory.getSkinFactory().getSkin(), "default");
		basicSkillLabel.setFontScale(0.8f);
		basicSkillLabel.setPosition(40, 5);
		group.addActor(basicSkillLabel);

		// Needs cardsListView2 already created above, because initCards2 clears it and sets its
		// adapter.
		initCards2();
		
		return group;
	}

	/**
	 * 进阶功能
	 */
	public Group improve() {
		// Builds the advance panel: current stats on the left, the previewed stats after an arrow,
		// the gold and level requirements, the material card portrait, the two advance buttons and
		// a scrolling row of card images.
		final Group group = new Group();
		group.setSize(520, 350);

		TextureRegion imgRegion = SkinFactory.getSkinFactory().getDrawable("127",TextureRegion.class);
		Image bg=new Image(new NinePatch(imgRegion,10,10,10,10));
		bg.setSize(500, 100);
		bg.setPosition(10, 80);
		group.addActor(bg);

		// Current stat rows use the narrow layout (flag 0) at 20,85, so their values are placed at
		// x 75.
		group.addActor(new ShowBasic(20, 85, 0));

		lhp1 = new Label("100", SkinFactory.getSkinFactory().getSkin(), "yellow");
		lhp1.setFontScale(0.6f);
		lhp1.setPosition(75, 145);
		group.addActor(lhp1);

		loffense1 = new Label("100", SkinFactory.getSkinFactory().getSkin(),
				"yellow");
		loffense1.setFontScale(0.6f);
		loffense1.setPosition(75, 115);
		group.addActor(loffense1);

		ldefense1 = new Label("100", SkinFactory.getSkinFactory().getSkin(),
				"yellow");
		ldefense1.setFontScale(0.6f);
		ldefense1.setPosition(75, 85);
		group.addActor(ldefense1);

		Image imgArrow = new Image(SkinFactory.getSkinFactory().getDrawable("130"));
		imgArrow.setPosition(140, 105);
		group.addActor(imgArrow);

		// The preview rows use the wide layout (flag 1) at 220,85, leaving room for the increase
		// arrows at x 300 and the increase labels at x 330.
		group.addActor(new ShowBasic(220, 85, 1));

		Image imgdouli = new Image(SkinFactory.getSkinFactory().getDrawable("128"));
		imgdouli.setPosition(400, 90);
		group.addActor(imgdouli);

		lZhandouli = new Label("999", SkinFactory.getSkinFactory().getSkin(),"sky-blue");
		lZhandouli.setFontScale(0.6f);
		lZhandouli.setPosition(430, 100);
		group.addActor(lZhandouli);

		Label coinConsume = new Label("需要金币",
				SkinFactory.getSkinFactory().getSkin(), "white");
		Label levelCon = new Label("需要等级",
				SkinFactory.getSkinFactory().getSkin(), "white");

		coinConsume.setFontScale(0.6f);
		levelCon.setFontScale(0.6f);

		levelCon.setPosition(10, 10);
		coinConsume.setPosition(10, 40);

		group.addActor(levelCon);
		group.addActor(coinConsume);

		lneedCoin = new Label("999", SkinFactory.getSkinFactory().getSkin(),"sky-blue");
		lneedLevel = new Label("999", SkinFactory.getSkinFactory().getSkin(),"sky-blue");
		lneedCoin.setFontScale(0.6f);
		lneedLevel.setFontScale(0.6f);
		lneedCoin.setPosition(80, 40);
		lneedLevel.setPosition(80, 10);
		group.addActor(lneedLevel);
		group.addActor(lneedCoin);

		// The portrait and frame show the material card needed to raise quality; updateImprove
		// swaps their drawables and shows them only when such a card exists, and improveCard reads
		// the portrait's visibility as that test.
		imgPortrait = new Image(SkinFactory.getSkinFactory().getDrawable("1t"));
		imgPortrait.setScale(0.9f);
		imgPortrait.setPosition(205, 10);
		group.addActor(imgPortrait);
		
		imgPortraitFrame = new Image(SkinFactory.getSkinFactory().getDrawable("152"));
		imgPortraitFrame.setPosition(200, 0);
		group.addActor(imgPortraitFrame);

		TextImageButton tib1 = new TextImageButton(SkinFactory.getSkinFactory().getDrawable("132",TextureRegion.class), SkinFactory
				.getSkinFactory().getSkin(), "small");
		TextImageButton tib2 = new TextImageButton(SkinFactory.getSkinFactory().getDrawable("131",TextureRegion.class), SkinFactory
				.getSkinFactory().getSkin(), "small");

		tib1.setPosition(300, 25);
		tib2.setPosition(400, 25);

		// First button advances with gold (type 0), second with diamonds (type 1); both pass the
		// current card's star and quality, so currentCard must be set before they are pressed.
		tib1.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {

				improveCard(currentCard.getCard_star(),
						currentCard.getCard_quality(), 0);

			}
		});
		tib2.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				improveCard(currentCard.getCard_star(),
						currentCard.getCard_quality(), 1);

			}
		});

		group.addActor(tib1);
		group.addActor(tib2);

		// Shows three card images; updateImprove later calls updateScroll with the card id,
		// profession and star.
		scrollCards = new ScrollCards();
		scrollCards.setNum(3);

		scrollCards.layout();
		scrollCards.setPosition(90, 190);
		group.addActor(scrollCards);

		Image arror1 = new Image(SkinFactory.getSkinFactory().getDrawable("8"));
		Image arror2 = new Image(SkinFactory.getSkinFactory().getDrawable("8"));
		// Centering the origin before setScaleX(-1) mirrors the right arrow in place instead of
		// flipping it about its left edge.
		arror2.setOrigin(arror2.getWidth()/2, arror2.getHeight()/2);
		arror2.setScaleX(-1);
		arror1.setPosition(20, 240);
		arror2.setPosition(440, 240);
		arror1.addListener(new SingleClickListener(true) {
                    @Override
                    public void onClick(InputEvent event, float x, float y) {
                        scrollCards.left();
                    }
                });
		group.addActor(arror1);
		arror2.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				scrollCards.right();
			}
		} );
		group.addActor(arror2);
		// Preview labels start with fixed text and are overwritten by updateImprove with the
		// current values times 1.2.
		lhp2 = new Label("100", SkinFactory.getSkinFactory().getSkin(),"sky-blue");
		lhp2.setFontScale(0.6f);
		lhp2.setPosition(255, 145);
		group.addActor(lhp2);

		loffense2 = new Label("100", SkinFactory.getSkinFactory().getSkin(),"sky-blue");
		loffense2.setFontScale(0.6f);
		loffense2.setPosition(255, 115);
		group.addActor(loffense2);

		ldefense2 = new Label("100", SkinFactory.getSkinFactory().getSkin(),"sky-blue");
		ldefense2.setFontScale(0.6f);
		ldefense2.setPosition(255, 85);
		group.addActor(ldefense2);

		Image imgRight1 = new Image(SkinFactory.getSkinFactory().getDrawable("129"));
		Image imgRight2 = new Image(SkinFactory.getSkinFactory().getDrawable("129"));
		Image imgRight3 = new Image(SkinFactory.getSkinFactory().getDrawable("129"));

		imgRight1.setPosition(300, 155);
		imgRight2.setPosition(300, 125);
		imgRight3.setPosition(300, 95);
		group.addActor(imgRight1);
		group.addActor(imgRight2);
		group.addActor(imgRight3);

		// Increase labels show the difference between preview and current, which updateImprove
		// sets to the current value times 0.2.
		lhpUp = new Label("100", SkinFactory.getSkinFactory().getSkin(), "white");
		lhpUp.setFontScale(0.6f);
		lhpUp.setPosition(330, 145);
		group.addActor(lhpUp);

		loffenseUp = new Label("100", SkinFactory.getSkinFactory().getSkin(),"white");
		loffenseUp.setFontScale(0.6f);
		loffenseUp.setPosition(330, 115);
		group.addActor(loffenseUp);

		ldefenseUp = new Label("100", SkinFactory.getSkinFactory().getSkin(),
				"white");
		ldefenseUp.setFontScale(0.6f);
		ldefenseUp.setPosition(330, 85);
		group.addActor(ldefenseUp);

		Image imgdiamond = new Image(SkinFactory.getSkinFactory().getDrawable("67"));
		imgdiamond.setPosition(400, 5);
		group.addActor(imgdiamond);

		// Starts empty; updateImprove fills it with the player's diamonds over the diamond cost
		// for the current tier.
		lneedHcoin = new Label("", SkinFactory.getSkinFactory().getSkin(),"white");
		lneedHcoin.setFontScale(0.7f);
		lneedHcoin.setPosition(425, 12);
		group.addActor(lneedHcoin);
		
		return group;
	}

	/**
	 * 进阶卡牌（type 0金币进阶，1钻石进阶）
	 */
	public void improveCard(final int star, final int quality, final int type) {
		try {
			// Refreshes the card's fields before id, card_id and quality are read into the
			// request, as the update methods also do.
			currentCard.init();
			final JSONObject obj = new JSONObject();
			int id = currentCard.getId();
			int card_id = currentCard.getCard_id();
			obj.put("id", id);
			obj.put("card_id", card_id);
			obj.put("star", star);
			obj.put("quality", currentCard.getCard_quality());
			// A product of quality and star of 8 or more counts as the top grade and stops here;
			// quality 4 with star 2 gives 8, while quality 3 with star 2 gives 6 and may continue.
			if (quality * star < 8) {
				// The card's level must reach the level returned for this tier; otherwise only the
				// insufficient-level toast is shown.
				if (currentCard.getCard_level() >= ToolUtils.needLevel(quality * 3 + star)) {
					// 升品(star 2)两种货币都走这里: 需要材料卡牌
					if (type == 0 || star == 2) {
						// The chosen currency must be strictly greater than the cost, so a balance
						// exactly equal to the cost is rejected.
						if (type == 0 ? Singleton.getIntance().getUserData().getMcoin() > ToolUtils.needMcoin(quality * 3 + star)
								: Singleton.getIntance().getUserData().getHcoin() > ToolUtils.needHcoin(quality * 3 + star)) {
							// The cost sent to the server is the same value later subtracted
							// locally, so both sides use one tier lookup.
							obj.put("consume", type == 0 ? ToolUtils.needMcoin(quality * 3 + star) : ToolUtils.needHcoin(quality * 3 + star));
							obj.put("type", type);
							if (star == 2) {
								// 升品需要一张同品质同卡牌作为材料
								if (imgPortrait.isVisible()) {
									GameManager.getIntance().startThread(new Runnable() {
										@Override
										public void run() {
											try {
												// The blocking post runs off the render thread; its
												// reply is read in the posted runnable, where the UI
												// and shared data are changed.
												final JSONObject jo = (JSONObject) (GameManager.getIntance().controller.post("improve", obj));
												Gdx.app.postRunnable(new Runnable() {
													@Override
													public void run() {
														try {
															// A non-zero code shows the failure toast and leaves
															// currency and card unchanged.
															if (jo.getInt("code") == 0) {
																SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_kapaishengxing);
																Toast.makeText(Game.getIntance().upperStage, "操作成功").show();
																if (type == 0) {
																	int coin = Singleton.getIntance().getUserData().getMcoin() - ToolUtils.needMcoin(quality * 3 + star);
																	Singleton.getIntance().getUserData().setMcoin(coin);
																} else {
																	int hCoin = Singleton.getIntance().getUserData().getHcoin() - ToolUtils.needHcoin(quality * 3 + star);
																	Singleton.getIntance().getUserData().setHcoin(hCoin);
																}
																// At star 2 or above a success resets star to 0 and
																// raises quality by one, for example star 2 and
																// quality 1 become star 0 and quality 2.
																if (currentCard.getCard_star() >= 2) {
																	currentCard.setCard_star(0);
																	currentCard.setCard_quality(currentCard.getCard_quality() + 1);
																	// 移除被消耗的卡牌
																	for (int i = 0; i < heroList.size(); i++) {
																		UserCardsData data = heroList.get(i);
																		if (data.id == jo.getInt("id2")) {
																			Singleton.getIntance().getUserCardsData().remove(data);
																			heroList.remove(data);
																			// The list item is found by its card, as the item names
																			// keep the indices the list was built with.
																			for (Actor item : leftCardsList.getChildren()) {
																				if (((CardListItem) item).getData() == data) {
																					leftCardsList.removeActor(item);
																					break;
																				}
																			}
																			break;
																		}
																	}
																} else {
																	// Below star 2 the card only gains one star.
																	currentCard.setCard_star(currentCard.getCard_star() + 1);
																}
																SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_kapaishengxing);
																// Redraws the advance panel so costs, preview stats
																// and the material portrait follow the new star and
																// quality.
																updateImprove(currentCard);
															} else {
																Toast.makeText(Game.getIntance().upperStage, "操作失败").show();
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
								} else {
									Toast.makeText(Game.getIntance().upperStage, "没有可以提供升级的卡牌").show();
								}
							} else {
								// Same request and reply handling as above, but no material card
								// is checked or removed, since star is below 2 on this path.
								GameManager.getIntance().startThread(new Runnable() {
									@Override
									public void run() {
										try {
											final JSONObject jo = (JSONObject) (GameManager.getIntance().controller.post("improve", obj));
											Gdx.app.postRunnable(new Runnable() {
												@Override
												public void run() {
													try {
														if (jo.getInt("code") == 0) {
															SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_kapaishengxing);
															Toast.makeText(Game.getIntance().upperStage, "操作成功").show();
															if (type == 0) {
																int coin = Singleton.getIntance().getUserData().getMcoin() - ToolUtils.needMcoin(quality * 3 + star);
																Singleton.getIntance().getUserData().setMcoin(coin);
															} else {
																int hCoin = Singleton.getIntance().getUserData().getHcoin() - ToolUtils.needHcoin(quality * 3 + star);
																Singleton.getIntance().getUserData().setHcoin(hCoin);
															}
															// Star 0 goes to 1 and 1 goes to 2; the reset branch
															// only runs if the card reached star 2 by other
															// means.
															if (currentCard.getCard_star() < 2) {
																currentCard.setCard_star(currentCard.getCard_star() + 1);
															} else {
																currentCard.setCard_star(0);
																currentCard.setCard_quality(currentCard.getCard_quality() + 1);
															}
															SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_kapaishengxing);
															updateImprove(currentCard);
														} else {
															Toast.makeText(Game.getIntance().upperStage, "操作失败").show();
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
							}
						} else {
							Toast.makeText(Game.getIntance().upperStage, type == 0 ? "金币不够" : "钻石不足").show();
						}
					} else if (Singleton.getIntance().getUserData().getHcoin() > ToolUtils.needHcoin(quality * 3 + star)) {
						obj.put("consume", ToolUtils.needHcoin(quality * 3 + star));
						obj.put("type", 1);
						// The reply code is checked on the background thread, and only a success
						// is handed to the render thread.
						GameManager.getIntance().startThread(new Runnable() {
							@Override
							public void run() {
								try {
									JSONObject jo = (JSONObject) (GameManager.getIntance().controller.post("improve", obj));
									if (jo.getInt("code") == 0) {
										Gdx.app.postRunnable(new Runnable() {
											@Override
											public void run() {
												SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_kapaishengxing);
												Toast.makeText(Game.getIntance().upperStage, "操作成功").show();
												// type is 1 whenever this branch runs, so only the
												// diamond balance is reduced.
												if (type == 0) {
													int coin = Singleton.getIntance().getUserData().getMcoin() - ToolUtils.needMcoin(quality * 3 + star);
													Singleton.getIntance().getUserData().setMcoin(coin);
												} else {
													int hCoin = Singleton.getIntance().getUserData().getHcoin() - ToolUtils.needHcoin(quality * 3 + star);
													Singleton.getIntance().getUserData().setHcoin(hCoin);
												}
												// Here stars count up to 3 and a card at star 3 or
												// above restarts at star 1 with quality raised by
												// one.
												if (currentCard.getCard_star() < 3) {
													currentCard.setCard_star(currentCard.getCard_star() + 1);
												} else {
													currentCard.setCard_star(1);
													currentCard.setCard_quality(currentCard.getCard_quality() + 1);
												}
												updateImprove(currentCard);
											}
										});
									} else {
										Toast.makeText(Game.getIntance().upperStage, "操作失败").show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						Toast.makeText(Game.getIntance().upperStage, "钻石不足").show();
					}
				} else {
					Toast.makeText(Game.getIntance().upperStage, "等级不足").show();
				}
			} else {
				Toast.makeText(Game.getIntance().upperStage, "已经是最高品阶了，无需提升").show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示属性
	 */
	public class ShowBasic extends Group {
		public ShowBasic(int x, int y, int flag) {
			Image img1 = new Image(SkinFactory.getSkinFactory().getDrawable("126"));
			// Bars sit 3 pixels above their icons so each icon overlaps the left end of its bar.
			img1.setPosition(x, y + 63);
            Image img2 = new Image(SkinFactory.getSkinFactory().getDrawable("126"));
			img2.setPosition(x, y + 33);
            Image img3 = new Image(SkinFactory.getSkinFactory().getDrawable("126"));
			img3.setPosition(x, y + 3);
			// Narrow bars fit the current stat values alone; the wide bars in the advance preview
			// also span the increase arrows.
			if (flag == 0) {
				img1.setWidth(100);
				img2.setWidth(100);
				img3.setWidth(100);
			} else {
				img1.setWidth(170);
				img2.setWidth(170);
				img3.setWidth(170);
			}

			addActor(img1);
			addActor(img2);
			addActor(img3);

            Image hpImg = new Image(SkinFactory.getSkinFactory().getDrawable("86"));
			hpImg.setPosition(x, y + 60);
			addActor(hpImg);

            Image offenseImg = new Image(SkinFactory.getSkinFactory().getDrawable("88"));
			offenseImg.setPosition(x, y + 30);
			addActor(offenseImg);

            Image defenseImg = new Image(SkinFactory.getSkinFactory().getDrawable("87"));
			defenseImg.setPosition(x, y);
			addActor(defenseImg);
		}

	}

	/**
	 * 初始化卡牌
	 */
	public void initCards() {
		for (UserCardsData data : Singleton.getIntance().getUserCardsData()) {
			// The list keeps the Singleton objects themselves, so later setter calls on
			// currentCard change the shared card data too.
			if (data.getCard_id() <= 22) {
				this.heroList.add(data);
			}
		}
		// Must match the first list item that leftCardsList marks as selected.
		this.currentCard = this.heroList.get(0);
		updateStrengh(this.currentCard);

	}

	/**
	 * Rebuilds the strength tab's material list from cards whose card_id is 23 through 38,
	 * refreshing each card's data before its JSON is added to a new CardListAdapter2.
	 */
	public void initCards2() {
		List<UserCardsData> alllist = Singleton.getIntance().getUserCardsData();
		final List<UserCardsData> list = new ArrayList<UserCardsData>();
		for (UserCardsData userCardsData : alllist) {
			if (userCardsData.getCard_id() > 22 && userCardsData.getCard_id() < 39) {
				// init() is called before getObj so the adapter receives the card's current
				// fields.
				userCardsData.init();
				list.add(userCardsData);
			}
		}
		listAdapter2 = new CardListAdapter2(this);

		for (int i = 0; i < list.size(); i++) {
			listAdapter2.addItem(list.get(i).getObj());
		}
		// Clearing first removes items left from an earlier build, for example after swallow
		// removes the eaten card and calls this again.
		cardsListView2.clear();
		// With no material cards the list stays empty, no adapter is set and currentJson2 keeps
		// its old value.
		if (list.size() > 0) {
			currentJson2 = list.get(0).getObj();
			cardsListView2.setAdapter(listAdapter2, 1);
			// Selections in this list go to Index2, whose click does nothing.
			cardsListView2.setListViewSelectedIndex(Index2);

		}
	}

	/**
	 * Empty selection callback for cardsListView2.
	 */
	ListView.ListViewSelectedIndex Index2 = new ListView.ListViewSelectedIndex() {

		@Override
		public void click(int index) {

		}
	};

	/**
	 * Wraps the hero list in a 270 by 380 ScrollPane over a nine-patch background with 20-pixel
	 * borders, inside a 300 by 410 group.
	 */
	public Group leftGroup() {
		Group group = new Group();
        TextureRegion texture = SkinFactory.getSkinFactory().getDrawable("89",TextureRegion.class);
        Image bg=new Image(new NinePatch(texture,20,20,20,20));
		bg.setSize(290, 400);
		group.setSize(300, 410);
		group.addActor(bg);
		// The LinearGroup is kept in leftCardsList so improveCard can remove a consumed card's
		// item from it.
		leftCardsList = leftCardsList();
		leftPane = new ScrollPane(leftCardsList);
		leftPane.setSize(270, 380);
		leftPane.setPosition(10, 10);
		group.addActor(leftPane);
		return group;
	}

	/**
	 * Builds the left half of the skill tab once: card name and image, three headings with their
	 * values, and the four special skill icons that updateSkill switches by profession.
	 */
	public Group middleGroup() {
		Group group = new Group();
		TextureRegion bgRegion = SkinFactory.getSkinFactory().getDrawable("99",TextureRegion.class);
		Image bg=new Image(new NinePatch(bgRegion,10,10,10,10));
		bg.setSize(240, 350);
		group.setSize(250, 350);
		group.addActor(bg);
		
		lNameLabel2 = new Label("James", SkinFactory.getSkinFactory().getSkin());
		lNameLabel2.setPosition(25, 310);
		group.addActor(lNameLabel2);
		
		// The card image here is redrawn by updateSkill through updateData with the selected
		// card's quality, id, star and profession.
		middleCardEntity = new CardEntity(20, 180,0,1, 2, 1); 
		group.addActor(middleCardEntity);

		// Headings in order: attack type, normal skill and special skill; the labels at x 150 on
		// the same rows hold their values.
		ButtonTitle attackWay = new ButtonTitle(30, 150, "攻击方式");
		ButtonTitle normalSkill = new ButtonTitle(30, 120, "普通技能");
		ButtonTitle specialSkill = new ButtonTitle(30, 90, "特殊技能");
		group.addActor(attackWay);
		group.addActor(normalSkill);
		group.addActor(specialSkill);

		Label l1 = new Label("该职业可选择特殊技能:",SkinFactory.getSkinFactory().getSkin(),"brown");
		
		l1.setPosition(30, 60);
		l1.setFontScale(0.7f);
		group.addActor(l1);
		
		// updateSkill overwrites these three texts: attack type, basic skill name and learned
		// special skill name.
		lPtLabel = new Label("sfdsdf", SkinFactory.getSkinFactory().getSkin(),
				"sky-blue");
		lPtLabel.setPosition(150, 150);
		lPtLabel.setFontScale(0.6f);
		group.addActor(lPtLabel);
		
	    skillNameLabel = new Label("sfdsdf", SkinFactory.getSkinFactory().getSkin(),
				"sky-blue");
	    skillNameLabel.setPosition(150, 120);
	    skillNameLabel.setFontScale(0.6f);
		group.addActor(skillNameLabel);
		
		lBdLabel = new Label("sfdsdf", SkinFactory.getSkinFactory().getSkin(),
				"sky-blue");
		lBdLabel.setPosition(150, 90);
		lBdLabel.setFontScale(0.6f);
		group.addActor(lBdLabel);

		// Icon order matches the skill numbers 5 to 8 that getSkillLevel rolls, and updateSkill
		// uses the same order for every profession prefix.
		HorizontalGroup hgroup = new HorizontalGroup();
		skillIcon1 = new Image(SkinFactory.getSkinFactory().getDrawable("z5"));
		skillIcon2 = new Image(SkinFactory.getSkinFactory().getDrawable("z6"));
		skillIcon3 = new Image(SkinFactory.getSkinFactory().getDrawable("z7"));
		skillIcon4 = new Image(SkinFactory.getSkinFactory().getDrawable("z8"));
		// Negative spacing with the 0.8 scale packs the four icons closer together.
		hgroup.setSpacing(-5);
		skillIcon1.setScale(0.8f);
		skillIcon2.setScale(0.8f);
		skillIcon3.setScale(0.8f);
		skillIcon4.setScale(0.8f);
		hgroup.addActor(skillIcon1);
		hgroup.addActor(skillIcon2);
		hgroup.addActor(skillIcon3);
		hgroup.addActor(skillIcon4);
		hgroup.setPosition(5, 40);

		group.addActor(hgroup);
		return group;
	}

	/**
	 * Builds the right half of the skill tab: rolled skill level, name and description, the rolled
	 * skill's icon, the refresh and learn buttons, and the diamond balance over the refresh cost
	 * of 5.
	 */
	public Group rightGroup() {
		Group group = new Group();
        TextureRegion texture = SkinFactory.getSkinFactory().getDrawable("98",TextureRegion.class);
        Image bg=new Image(new NinePatch(texture,10,10,10,10));
		bg.setSize(240, 350);
		group.setSize(250, 350);
		group.addActor(bg);
		
		Label titleLabel=new Label("特殊技能", SkinFactory.getSkinFactory().getSkin(),
				"white");
		titleLabel.setPosition(20, 290);
		group.addActor(titleLabel);
		
		// Level and name labels are empty until a refresh succeeds and are cleared again when
		// another card is chosen.
		lSkillLevel = new Label("", SkinFactory.getSkinFactory().getSkin(),
				"brown");
		lSkillLevel.setFontScale(0.6f);
		lSkillLevel.setWidth(100);
		lSkillLevel.setPosition(20, 260);
		group.addActor(lSkillLevel);
		
		lSkillLevelName = new Label("", SkinFactory.getSkinFactory().getSkin(),
				"default");
		lSkillLevelName.setFontScale(0.6f);
		lSkillLevelName.setWidth(100);
		lSkillLevelName.setPosition(100, 260);
		group.addActor(lSkillLevelName);
		
		lSkillIntroduce= new Label("", SkinFactory.getSkinFactory().getSkin(),
				"sky-blue");
		lSkillIntroduce.setFontScale(0.6f);
		// Wrapping needs a width, so 300 is set before setWrap(true).
		lSkillIntroduce.setWidth(300);
		lSkillIntroduce.setWrap(true);//设置文本自动换行
		lSkillIntroduce.setPosition(20, 220);
		group.addActor(lSkillIntroduce);
		
		// Its visibility marks that a refresh has succeeded for the current card, and learn tests
		// it before sending anything.
		imgshowSkill = new Image(SkinFactory.getSkinFactory().getDrawable("z5"));
		imgshowSkill.setVisible(false);
		imgshowSkill.setPosition(80, 140);
		group.addActor(imgshowSkill);
		
		TextImageButton refreshButton = new TextImageButton(SkinFactory.getSkinFactory().getDrawable("101",TextureRegion.class), SkinFactory.getSkinFactory()
				.getSkin(), "small");
		refreshButton.setPosition(25, 30);
		// Listeners are field initialisers; they already exist here because field initialisers run
		// before the constructor body.
		refreshButton.addListener(refresh);
		group.addActor(refreshButton);

		
		TextImageButton learnButton = new TextImageButton(SkinFactory.getSkinFactory().getDrawable("102",TextureRegion.class), SkinFactory.getSkinFactory()
				.getSkin(), "small");
		learnButton.setPosition(125, 30);
		learnButton.addListener(learn);
		group.addActor(learnButton);
		
		Image imgdiamond = new Image(SkinFactory.getSkinFactory().getDrawable("67"));
		imgdiamond.setPosition(30, 10);
		group.addActor(imgdiamond);
		

		// Shows the diamond balance at build time; only a successful refresh updates it
		// afterwards.
		lneeddiamond = new Label(Singleton.getIntance().getUserData().getHcoin()+"/5", SkinFactory.getSkinFactory().getSkin(),
				"white");
		lneeddiamond.setFontScale(0.9f);
		lneeddiamond.setPosition(60, 5);
		group.addActor(lneeddiamond);
		return group;
	}


	/**
	 * Rolls a special skill and its level locally: whichSkill is 5 to 8 and skillLevel is 3 for a
	 * roll of 0 to 1, 2 for 2 to 7, 1 for 8 to 19 and 0 for 20 to 99, so the chances are 2, 6, 12
	 * and 80 percent.
	 */
	public JSONObject getSkillLevel() {
		JSONObject jo=new JSONObject();
		try {
			Random random=new Random();
			Random random2=new Random();
			// nextInt(4) gives 0 to 3, shifted by 5 below to match the icon names ending in 5 to
			// 8.
			int skill = random.nextInt(4);
			int roll=random2.nextInt(100);
			int level = 0;
			// Example: a roll of 5 fails the first test and passes the second, giving level 2.
			if(roll<2){ level = 3; }
			else if(roll>1&&roll<8){ level = 2;}
			else if(roll>7&&roll<20){ level = 1;}
			
			 jo.put("whichSkill", skill+5);
			 jo.put("skillLevel", level);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}
	

	/**
	 * Rolls a skill, then charges 5 diamonds through the "refresh" request; the roll is shown and
	 * kept only after a reply with code 0.
	 */
	public ClickListener refresh = new SingleClickListener(true) {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			try {
					JSONObject jo = getSkillLevel();
					// The rolled skill is kept only once the server has taken the refresh.
					final int rolledLevel=jo.getInt("skillLevel");
					final int rolledSkill=jo.getInt("whichSkill");
					// Profession indexes the prefix array, so only professions 0 to 4 work; any
					// other value throws inside the try and nothing happens.
					int profession=currentCard.getCard_profession();//职业
					String[] skills={"z","f","c","s","m"};
					// Example: profession 1 and rolled skill 6 give "f6", the key for both the
					// skill map and the icon drawable.
					final String skillshow=skills[profession]+rolledSkill;
					// More than 4 diamonds means at least 5, the amount deducted below.
					if(Singleton.getIntance().getUserData().getHcoin()>4){
						GameManager.getIntance().startThread(new Runnable() {		
							@Override
							public void run() {
								try {
									JSONObject jo = new JSONObject();
									// The request body is an empty object.
									jo = (JSONObject) (GameManager.getIntance().controller.post("refresh", jo));
									if (jo.getInt("code") == 0) {
										Gdx.app.postRunnable(new Runnable() {
											@Override
											public void run() {
												// Copying into the fields happens on the render
												// thread, so learn only ever sends a pair that the
												// server accepted.
												skillLevel=rolledLevel;
												whichskill=rolledSkill;
												SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_jinengshuaxin);
												switch (skillLevel) {
												case 0:
													lSkillLevel.setText("初级");
													break;
												case 1:
													lSkillLevel.setText("中级");
													break;
												case 2:
													lSkillLevel.setText("高级");
													break;
												case 3:
													lSkillLevel.setText("大师级");
													break;
												default:
													break;
												}
												JSONObject jsonObject = Singleton.getIntance().getSkillMap().get(skillshow);
												String s = null;
												try {
													// Every "&" in the description becomes the value of
													// "lev" + (level + 1) followed by "%"; a level 2
													// roll reads "lev3". If a key is missing, s stays
													// null and is set as the text.
													s = jsonObject.getString("desc").replaceAll("&",jsonObject.getString("lev" + (skillLevel + 1))+ "%" );
												} catch (JSONException e) {
													e.printStackTrace();
												}
												lSkillIntroduce.setText(s);
												imgshowSkill.setDrawable(SkinFactory.getSkinFactory().getDrawable(skillshow));							
												imgshowSkill.setVisible(true);
												
												// The 5-diamond charge is applied locally to match
												// the server, and the balance label is redrawn with
												// it.
												Singleton.getIntance().getUserData().setHcoin(Singleton.getIntance().getUserData().getHcoin()-5);
												lneeddiamond.setText(Singleton.getIntance().getUserData().getHcoin()+"/5");
												
												try {
													lSkillLevelName.setText(jsonObject.getString("name"));
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}else{
						Toast.makeText(Game.getIntance().upperStage, "钻石不足").show();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Sends the last rolled skill and level for the current card as "learnSkill"; on success the
	 * card stores them and the skill view is redrawn.
	 */
	public ClickListener learn = new SingleClickListener(true) {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			final JSONObject jo = new JSONObject();
			try{
				// The pair is copied into the request at click time, on the render thread, before
				// the background post.
				jo.put("id", currentCard.getId());
				jo.put("skillLevel", skillLevel);
				jo.put("whichskill", whichskill);
				// Without a successful refresh for this card the player is told to refresh first
				// and no request is sent.
				if(imgshowSkill.isVisible()){
					GameManager.getIntance().startThread(new Runnable() {		
						@Override
						public void run() {
							try {
								
								// A timeout is caught below and only printed.
								JSONObject j =(JSONObject) (GameManager.getIntance().controller.post("learnSkill", jo));
								try{
									if(j.getInt("code")==0){
										Gdx.app.postRunnable(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(Game.getIntance().upperStage, "成功学习了技能").show();
												// The skill number is stored as a string, the form
												// updateSkill appends to the profession prefix; "-1"
												// is the value it treats as no skill learned.
												currentCard.setCard_skill(whichskill + "");
												currentCard.setCard_skill_lev(skillLevel);
												updateSkill(currentCard);
												
											}
										});
									}else{
										Toast.makeText(Game.getIntance().upperStage, "学习失败").show();
									}
									}catch (JSONException e) {
										e.printStackTrace();
									}
							} catch (TimeroutException e) { 
								e.printStackTrace();
							}
						}
					});
				}else{
					Toast.makeText(Game.getIntance().upperStage, "请刷新技能").show();
				}
			}catch(Exception e){
					
			}
		}
	};
	
	/**
	 * Shows the dialog and, while the tutorial step is 12, points the tutorial at the first hero
	 * card; once that pointer is removed it points at the first material card in cardsListView2.
	 */
	@Override
	public Dialog show(Stage stage) {
		Dialog dialog = super.show(stage);
		if (Singleton.getIntance().getUserData().getIsteach() == 12) {
			// Finds the first hero item by the name "0" set in leftCardsList.
			new XinShouGroup(stage, listGroup.findActor("0"),
					XinShouGroup.Type.SCROLLPANE, this) {

				@Override
				public int getTag() {
					return 0;
				}

				@Override
				public boolean removeActor() {
					// The step is checked again at removal time because swallow may already have
					// moved it to 13.
					if (Singleton.getIntance().getUserData().getIsteach() == 12)
						new XinShouGroup(stage, cardsListView2.getGridLayout()
								.getPane().findActor("0"),
								XinShouGroup.Type.SCROLLPANE,
								CardsOvenDialog.this) {

							@Override
							public int getTag() {

								return 1;
							}
						};
					// The second pointer is created before the first finishes its own removal.
					return super.removeActor();
				}
			};

		}

		return dialog;

	}

	/**
	 * 吞噬功能
	 */
	public void swallow(int eat_id, int eatLevel) {
		// Cards at level 120 or above only get a toast and no request.
		if (currentCard.getCard_level() < 120) {

			GameManager.getIntance().startThread(new Runnable() {
				@Override
				public void run() {
					try {
						// init() refreshes the card's fields before its id and experience are read
						// on this background thread.
						currentCard.init();
						int id = currentCard.getId();
						final JSONObject jo = new JSONObject();
						// The eaten card's experience for its level is added to the current total;
						// if getEatExp returned 300 for a card holding 1200, finalexp would be
						// 1500.
						int finalexp = ToolUtils.getEatExp(eatLevel)
								+ currentCard.getCard_exp();
						// The level is derived on the client and sent with the experience, and
						// both are written back to the card only after success.
						final int level = ToolUtils.getLevel(finalexp, 1);
						jo.put("id", id);
						jo.put("eat_id", eat_id);
						jo.put("level", level);
						jo.put("exp", finalexp);
						JSONObject j = (JSONObject) (GameManager
								.getIntance().controller
								.post("swallow", jo));
						// A non-zero code shows the failure toast from this background thread and
						// changes nothing.
						if (j.getInt("code") == 0) {
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_kapaitunshi);
									Toast.makeText(Game.getIntance().upperStage, "操作成功").show();
									UserCardsData eatcard = null;

									// The eaten card is found by id in the Singleton list; if none
									// matches, nothing is removed.
									for (UserCardsData datas : Singleton
											.getIntance().getUserCardsData()) {
										if (datas.getId() == eat_id) {
											eatcard = datas;
											break;
										}
									}
									if (eatcard != null) {
										Singleton.getIntance()
												.getUserCardsData()
												.remove(eatcard);
									}
									// 更新数据源
									currentCard.setCard_exp(finalexp);
									// Redrawing the strength view and level after setting exp and
									// level shows the new values; initCards2 then rebuilds the
									// material list without the eaten card.
									currentCard.setCard_level(level);
									updateStrengh(currentCard);
									currentItem.updateLevel(level);
									// 重新初始化吞噬的卡牌
									initCards2();
	
									// During tutorial step 12 the same request object, now with
									// "step" 12 added, is posted as "updateTeach" and the local
									// step becomes 13 without checking the reply's code.
									if (Singleton.getIntance().getUserData()
											.getIsteach() == 12) {
										try {
											jo.put("step", 12);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// A timeout here is only printed and the step stays at 12.
										Game.getIntance().startThread(new Runnable() {
											@Override
											public void run() {
												try {
													final JSONObject jo2 = (JSONObject) (GameManager
															.getIntance().controller
															.post("updateTeach",
																	jo));
													Gdx.app.postRunnable(new Runnable() {
														@Override
														public void run() {
																Singleton
																.getIntance()
																.getUserData()
																.setIsteach(
																		13);
														}
													});
												} catch (TimeroutException e) {
													e.printStackTrace();
												}
											}
										});

									}
								}
							});

						} else {
							Toast.makeText(Game.getIntance().upperStage, "操作失败").show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(Game.getIntance().upperStage, "等级已经是满级了").show();
		}

		
	}

	/**
	 * 更新卡牌信息（强化）
	 */
	public static void updateStrengh(UserCardsData data) {
		try {
			// Reloads the card's fields before they are read.
			data.init();
		int c_level=data.getCard_level();
		lLevel.setText(c_level+"");
		 int h = (int) data.getCard_hp();
		 int o = (int) data.getCard_atk();
		 int m = (int) data.getCard_magic();
		 int d = (int) data.getCard_def();		
		 lNameLabel.setText(data.getName());
		 hp.setText(h+"");
         // Professions 1 and 4 show magic in the attack row; the others show attack.
         if(data.getCard_profession()==1||data.getCard_profession()==4){
        	 offense.setText(m+"");
         }else{
        	 offense.setText(o+""); 
         }
       
		defense.setText(d+"");
		 strengthCardEntity.updateData(data.card_quality, data.card_id,
		 data.card_star ,data.card_profession);
		 // The card's basic skill key comes from its entry in the cards map, and that key then
		 // looks up the skill's name.
		 String basic=Tools.getObjectByMap(Singleton.getIntance().getCardsMap().get(data.getCard_id()+""), CardData.class).getSkill();
		 Skill1 skill1=Tools.getObjectByMap(Singleton.getIntance().getSkillMap().get(basic), Skill1.class);
		 basicSkillLabel.setText(skill1.getName());

		 //更新经验条

		 int curExp=data.getCard_exp()-ToolUtils.getlastExp(c_level);
		 // Experience within the current level is scaled by the level's length; with 50 gained of
		 // 200 the bar goes to 50 * 100 / 200 = 25. Integer division drops fractions, and a length
		 // of 0 throws ArithmeticException, caught below, before the list item is updated.
		 int expLong=ToolUtils.getExpLong(c_level);
		 int end=(curExp*100/expLong);
		 expBar.processTo(end);
		// currentItem is null only before any list item has been built.
		if (currentItem != null) {
				currentItem.updateLevel(c_level);
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新卡牌信息（进阶）
	 */
	public void updateImprove(UserCardsData data) { 
		try {
		data.init();
		int cardlevel = data.getCard_level();
		int quality = data.getCard_quality();
		int star = data.getCard_star();
		lLevel.setText(cardlevel+"");
		
        int h = (int) data.getCard_hp();
        int o = (int) data.getCard_atk();
        int d = (int) data.getCard_def();
        int m = (int) data.getCard_magic();
		lhp1.setText(h+"");
		if(data.getCard_profession()==1||data.getCard_profession()==4){
			loffense1.setText(m+"");
	    }else{
	    	loffense1.setText(o+""); 
	    }
		ldefense1.setText(d+"");

		// Previews are the current values times 1.2, cut to int; hp 105 gives 126.
		lhp2.setText((int)(h * 1.2)+"");
		loffense2.setText((int)(o *1.2)+"");
		ldefense2.setText((int)(d *1.2)+"");

		// Gains are the current values times 0.2, cut to int; hp 105 gives 21.
		lhpUp.setText((int) (h * 0.2)+"");
		loffenseUp.setText((int)( o * 0.2)+"");
		ldefenseUp.setText((int)(d * 0.2)+"");

		lZhandouli.setText(data.getCard_zhanli()+"");

		 // Balances are read from the Singleton user data, so they show any deductions improveCard
		 // has just applied.
		 int coin = Singleton.getIntance().getUserData().getMcoin();// 用户金币
		 int hCoin =Singleton.getIntance().getUserData().getHcoin() ;// 用户钻石
		 // Requirements use the same tier index as improveCard; quality 2 and star 1 use tier 7.
		 lneedCoin.setText(coin + "/" + ToolUtils.needMcoin(quality * 3 +star));
		 lneedLevel.setText(cardlevel + "/" + ToolUtils.needLevel(quality * 3 +star));

		 lneedHcoin.setText( hCoin+ "/"+ ToolUtils.needHcoin(quality * 3 + star));
		
		int cardId = data.getCard_id();
		// The portrait drawable name is the card id followed by "t", for example "12t" for card
		// 12.
		imgPortrait.setDrawable(SkinFactory.getSkinFactory().getDrawable(cardId+ "t"));
		// The frame drawable name is quality plus 152, so quality 2 gives "154".
		imgPortraitFrame.setDrawable(SkinFactory.getSkinFactory().getDrawable((quality+152)+""));
		// Counts heroList cards sharing currentCard's card_id and quality, the current card
		// included, so a count above 1 means another copy exists.
		int count = 0;
		for (int i = 0; i < heroList.size(); i++) {
			if (heroList.get(i).getCard_id() == currentCard.getCard_id()&& heroList.get(i).getCard_quality() == currentCard .getCard_quality()) {
				count++;
			}
		}
		// Only a star 2 card below quality 4 with another copy shows the material portrait, and
		// improveCard reads that visibility before any quality advance.
		if (star == 2 && quality != 4 && count>1){
			imgPortrait.setVisible(true);
			imgPortraitFrame.setVisible(true);
		} else {
			imgPortrait.setVisible(false);
			imgPortraitFrame.setVisible(false);
		}
		scrollCards.updateScroll(cardId, data.getCard_profession(),data.getCard_star());
		// Updates the selected list item's quality and star marks.
		currentItem.update(quality, star);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新卡牌信息（技能）
	 */
	public void updateSkill(UserCardsData data) {
		try {
			data.init();
		int c_profession=data.getCard_profession();//职业
		int id=data.getCard_id();//卡牌
		// Index is the profession number 0 to 4; the same prefixes are used in refresh.
		String[] skills={"z","f","c","s","m"};
		
		lNameLabel2.setText(data.getName());
		middleCardEntity.updateData(data.getCard_quality(),data.getCard_id(), data.getCard_star(),
				 c_profession);

		// Each case loads the icons named by the profession prefix plus 5 to 8; other professions
		// keep the icons from the last card shown.
		switch (c_profession) {
		case 0:
			skillIcon1.setDrawable(SkinFactory.getSkinFactory().getDrawable("z5"));
			skillIcon2.setDrawable(SkinFactory.getSkinFactory().getDrawable("z6"));
			skillIcon3.setDrawable(SkinFactory.getSkinFactory().getDrawable("z7"));
			skillIcon4.setDrawable(SkinFactory.getSkinFactory().getDrawable("z8"));
			break;
		case 1:
			skillIcon1.setDrawable(SkinFactory.getSkinFactory().getDrawable("f5"));
			skillIcon2.setDrawable(SkinFactory.getSkinFactory().getDrawable("f6"));
			skillIcon3.setDrawable(SkinFactory.getSkinFactory().getDrawable("f7"));
			skillIcon4.setDrawable(SkinFactory.getSkinFactory().getDrawable("f8"));
			
			break;
		case 2:
			skillIcon1.setDrawable(SkinFactory.getSkinFactory().getDrawable("c5"));
			skillIcon2.setDrawable(SkinFactory.getSkinFactory().getDrawable("c6"));
			skillIcon3.setDrawable(SkinFactory.getSkinFactory().getDrawable("c7"));
			skillIcon4.setDrawable(SkinFactory.getSkinFactory().getDrawable("c8"));
			
			break;
		case 3:
			skillIcon1.setDrawable(SkinFactory.getSkinFactory().getDrawable("s5"));
			skillIcon2.setDrawable(SkinFactory.getSkinFactory().getDrawable("s6"));
			skillIcon3.setDrawable(SkinFactory.getSkinFactory().getDrawable("s7"));
			skillIcon4.setDrawable(SkinFactory.getSkinFactory().getDrawable("s8"));
			break;
		case 4:
			skillIcon1.setDrawable(SkinFactory.getSkinFactory().getDrawable("m5"));
			skillIcon2.setDrawable(SkinFactory.getSkinFactory().getDrawable("m6"));
			skillIcon3.setDrawable(SkinFactory.getSkinFactory().getDrawable("m7"));
			skillIcon4.setDrawable(SkinFactory.getSkinFactory().getDrawable("m8"));
			break;

		default:
			break;
		}
		
		// Profession 4 is the only one shown with the healing attack type; 0 to 3 show attack.
		if(c_profession<4){
			lPtLabel.setText("攻击");
		}else{
			lPtLabel.setText("治疗");
		}
		
		//获取基本技能  并有相应的看到名称说明
		String basic=Tools.getObjectByMap(Singleton.getIntance().getCardsMap().get(id+""), CardData.class).getSkill();//基本技能
		// The basic skill is looked up the same way as in updateStrengh: card entry, then skill
		// key, then skill name.
		Skill1 skill=Tools.getObjectByMap(Singleton.getIntance().getSkillMap().get(basic), Skill1.class);
		skillNameLabel.setText(skill.getName());
		
		//根据职业和已学的特殊技能获取其名称
	    JSONObject jsonobject = Singleton.getIntance().getSkillMap().get(skills[c_profession]+data.getCard_skill()); 
	    
	    // "-1" means no special skill is learned and clears the label; otherwise the name comes
	    // from the key of prefix plus skill, for example "m7" for profession 4 and skill "7".
	    if(data.getCard_skill().equals("-1")){
	    	lBdLabel.setText("");
	    }else{
	    	lBdLabel.setText(jsonobject.getString("name"));
	    }
	    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Heading made of a background image and a brown label scaled to 0.6; both are created as
	 * field initialisers and positioned in the constructor.
	 */
	private class ButtonTitle extends Group {
        Image bg = new Image(SkinFactory.getSkinFactory().getDrawable("100"));
        Label textLabel = new Label("11111", SkinFactory.getSkinFactory().getSkin(), "brown");
		public ButtonTitle(int x, int y, String panelTitle) {
			textLabel.setFontScale(0.6f);
			textLabel.setText(panelTitle);
			bg.setPosition(x, y);
			// The text is set 12 pixels right of and 1 pixel below the background's origin to sit
			// inside it.
			textLabel.setPosition(x + 12, y - 1);
			addActor(bg);
			addActor(textLabel);

		}
	}

	/**
	 * Hides the dialog, then calls firstSet on the HomeScreen passed to the constructor.
	 */
	@Override
	public void hide() {
		super.hide();
		hs.firstSet();

	}

}
