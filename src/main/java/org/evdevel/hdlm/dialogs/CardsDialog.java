/*
 * Shows the player's cards in a three-panel dialog and lets the player break a card down into
 * badges. The constructor builds a list panel, a stats panel and a profession panel, then
 * initCards fills the list from Singleton's card data. Picking a row calls click, which sets
 * currentCard and refreshes both detail panels through updateInfomation. The break-down button
 * confirms, checks the card's position and quality, and posts a CardDivide request on a worker
 * thread. On a reply code of 0, the render thread removes the card from the shared list, adds
 * badges for its quality and rebuilds the list.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.hdlm.adapter.CardListAdapter1;
import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.CardData;
import org.evdevel.hdlm.datas.Skill1;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.drawables.CardEntity;
import org.evdevel.hdlm.drawables.OffenseRange;
import org.evdevel.hdlm.drawables.StarShow;
import org.evdevel.hdlm.drawables.Toast;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.ToolUtils;
import org.evdevel.hdlm.utils.UpdateDailyProcess;

/**
 * 卡牌
 * 
 * 
 */
public class CardsDialog extends BaseUIDialog implements ListView.ListViewSelectedIndex {

	/**
	 * Holds the cards shown in the list, in the same order they were added to the adapter, so a
	 * list position from click indexes straight into it.
	 */
	private List<UserCardsData> heroList = new ArrayList<UserCardsData>();

	public CardsDialog() {
		super(SkinFactory.getSkinFactory().getDrawable("114"));

		// The three panels must be built before initCards runs at the end of the constructor,
		// because initCards and updateInfomation write to cardsListView and to the labels these
		// builders create.
		Group leftgroup = leftGroup();
		leftgroup.setPosition(65, 60);
		addActor(leftgroup);

		Group middleGroup = middleGroup();
		middleGroup.setPosition(385, 60);
		addActor(middleGroup);

		Group rightGroup = rightgGroup();
		rightGroup.setPosition(640, 60);
		addActor(rightGroup);

		Label lHBzxx = new Label("将卡牌分解会获得一定数量的同等级徽章", SkinFactory.getSkinFactory().getSkin(), "brown");
		TextImageButton tibKP = new TextImageButton(SkinFactory.getSkinFactory().getDrawable("115", TextureRegion.class), SkinFactory.getSkinFactory().getSkin(), "small");
		tibKP.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The confirm dialog only does work on its left button; the checks below run when
				// the player confirms, not when the break-down button is pressed.
				final MessageDialog dialog = MessageDialog.make("确定", "取消", "分解后,卡牌将会销毁，并获得一定徽章，是否确认分解?");
				dialog.setLeftClickListener(new SingleClickListener() {

					@Override
					public void onClick(InputEvent event, float x, float y) {
						// 出战，未加入其他作为出战
						if (currentCard.getCard_position() < 1) {
							// 品质小于4才能分解
							if (currentCard.getCard_quality() < 4) {
								    // The server call runs off the render thread. Every scene2d
								    // and list change below is handed back through
								    // Gdx.app.postRunnable, so it happens on the render thread.
								    // The card is kept here, as another card may be selected
								    // before the reply.
								    final UserCardsData card = currentCard;
								    GameManager.getIntance().startThread(new Runnable() {
									@Override
									public void run() {
										JSONObject jsonObject = new JSONObject();
										try {
											int uid = card.getId();
											jsonObject.put("id", uid);
											final List<UserCardsData> data = Singleton.getIntance().getUserCardsData();
											int quality = card.getCard_quality();
											jsonObject.put("quality", quality);

											// Any code other than 0 ends the request silently: no
											// card is removed, no badges are given and no toast is
											// shown. A thrown exception is only printed by the
											// catch below.
											if (((JSONObject) GameManager.getIntance().controller.post("CardDivide", jsonObject)).getInt("code") == 0) {
												Gdx.app.postRunnable(new Runnable() {
													@Override
													public void run() {
														SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_kapaifenjie);
														// Removing inside a for-each loop is only valid
														// because of the break right after it; taking
														// another step would throw
														// ConcurrentModificationException. Matching is by
														// id, so only the first card with that id is
														// removed.
														for (UserCardsData userCard : data) {
															if (userCard.id == card.getId()) {
																// 删除该卡
																data.remove(userCard);
																break;
															}
														}
														int i = card.getCard_quality();

														// Badge reward by quality: 0 gives 5 of badge 0, 1
														// gives 10 of badge 1, 2 gives 20 of badge 2, and 3
														// gives 100 of badge 3. Qualities 1 to 3 also call
														// UpdateDailyProcess.update with a step number and
														// the same amount. Higher qualities cannot get here
														// because of the quality check above.
														switch (i) {
														case 0:
															Singleton.getIntance().getUserData().setHuizhang_0(Singleton.getIntance().getUserData().getHuizhang_0() + 5);
															break;
														case 1:
															UpdateDailyProcess.update(3, 10);
															Singleton.getIntance().getUserData().setHuizhang_1(Singleton.getIntance().getUserData().getHuizhang_1() + 10);
															break;
														case 2:
															UpdateDailyProcess.update(4, 20);
															Singleton.getIntance().getUserData().setHuizhang_2(Singleton.getIntance().getUserData().getHuizhang_2() + 20);
															break;
														case 3:
															Singleton.getIntance().getUserData().setHuizhang_3(Singleton.getIntance().getUserData().getHuizhang_3() + 100);
															UpdateDailyProcess.update(5, 100);
															break;
														default:
															break;
														}
														// The list is cleared and rebuilt from the updated
														// shared data, and initCards also moves the
														// selection back to the first card, so the removed
														// card stops being currentCard.
														cardsListView.clear();
														initCards();
													}
												});
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

							} else {
								// Cards of quality 4 or higher cannot be broken down and only get
								// this toast.
								Toast.makeText(Game.getIntance().upperStage, "此等级别的卡不能分解").show();
							}
						} else {
							// A card_position of 1 or more marks a card that is in battle, and
							// such cards are refused here before any server call.
							Toast.makeText(Game.getIntance().upperStage, "出战卡牌不能分解").show();
						}
					}
				});
				dialog.show(getStage());

			}
		});
		lHBzxx.setPosition(420, 420);
		lHBzxx.setFontScale(0.8f);
		addActor(lHBzxx);
		tibKP.setPosition(780, 410);
		addActor(tibKP);
		initCards();
	}

	@Override
	public void click(int position) {
		// The position comes from the ListView and must be below heroList.size(); the detail
		// panels follow the chosen card at once.
		currentCard = heroList.get(position);
		updateInfomation(currentCard);
	}

	/**
	 * Rebuilds heroList and a new adapter from the shared card list, keeping only cards whose
	 * card_id is at most 22. The first kept card becomes the selection, so at least one card must
	 * qualify, or get(0) throws IndexOutOfBoundsException.
	 */
	public void initCards() {
		heroList.clear();
		CardListAdapter1 cardAdapter = new CardListAdapter1();

		// 遍历卡牌
		for (UserCardsData data : Singleton.getIntance().getUserCardsData()) {
			if (data.getCard_id() <= 22) {
				heroList.add(data);
				cardAdapter.addItem(data);
			}
		}
		currentCard = heroList.get(0);
		cardsListView.setAdapter(cardAdapter, 1);
		updateInfomation(currentCard);
	}

	/**
	 * Created in leftGroup; it reports selections back to this dialog through click.
	 */
	ListView cardsListView;

	public Group leftGroup() {
		Group g = new Group();
		TextureRegion region = SkinFactory.getSkinFactory().getDrawable("89", TextureRegion.class);
		Image img = new Image(new NinePatch(region, 20, 20, 20, 20));
		img.setSize(290, 400);
		g.setSize(300, 410);
		g.addActor(img);
		// The list area is 270 by 380, offset 10 from the group corner, so it sits inside the 290
		// by 400 nine-patch frame.
		cardsListView = new ListView(270, 380, "default");
		cardsListView.setPosition(10, 10);
		cardsListView.setListViewSelectedIndex(this);
		g.addActor(cardsListView);
		return g;
	}

	CardEntity cEntity;
	Label lHp;

	Label lDf;
	Label lDc;

	Label lPtLabel;

	Label lZd;

	Label lBdLabel;

	OffenseRange or;

	public Group middleGroup() {
		Group g = new Group();
		TextureRegion region = SkinFactory.getSkinFactory().getDrawable("99", TextureRegion.class);
		Image imgBg = new Image(new NinePatch(region, 10, 10, 10, 10));
		imgBg.setSize(240, 350);
		g.setSize(250, 350);
		g.addActor(imgBg);
		g.addActor(lNameLabel = new Label("James", SkinFactory.getSkinFactory().getSkin(), "white"));
		lNameLabel.setFontScale(0.8f);
		lNameLabel.setPosition(25, 310);
		// The card picture starts with placeholder values and is refilled by updateInfomation
		// through updateData.
		cEntity = new CardEntity(10, 180, 0, 1, 3, 0);
		g.addActor(cEntity);

		Image img = new Image(SkinFactory.getSkinFactory().getDrawable("116"));
		img.setPosition(140, 250);
		g.addActor(img);

		Image imgHP = new Image(SkinFactory.getSkinFactory().getDrawable("86"));
		imgHP.setPosition(120, 250);
		g.addActor(imgHP);

		g.addActor(lHp = new Label("9999", SkinFactory.getSkinFactory().getSkin(), "yellow"));
		lHp.setPosition(170, 250);
		lHp.setFontScale(0.6f);

		Image img1 = new Image(SkinFactory.getSkinFactory().getDrawable("116"));
		img1.setPosition(140, 220);
		g.addActor(img1);

		Image df = new Image(SkinFactory.getSkinFactory().getDrawable("88"));
		df.setPosition(120, 220);
		g.addActor(df);
		g.addActor(lDf = new Label("9999", SkinFactory.getSkinFactory().getSkin(), "yellow"));
		lDf.setPosition(170, 220);
		lDf.setFontScale(0.6f);

		Image img2 = new Image(SkinFactory.getSkinFactory().getDrawable("116"));
		img2.setPosition(140, 190);
		g.addActor(img2);

		Image dc = new Image(SkinFactory.getSkinFactory().getDrawable("87"));
		dc.setPosition(120, 190);
		g.addActor(lDc = new Label("9999", SkinFactory.getSkinFactory().getSkin(), "yellow"));

		lDc.setPosition(170, 190);
		lDc.setFontScale(0.6f);
		g.addActor(dc);

		// 攻击方式
		ButtonTitle attackWay = new ButtonTitle(30, 150, "攻击方式");
		g.addActor(attackWay);
		// 普通技能
		ButtonTitle pt = new ButtonTitle(30, 120, "普通技能");
		g.addActor(pt);
		// 攻击范围
		ButtonTitle gjfw = new ButtonTitle(30, 90, "攻击范围");
		g.addActor(gjfw);
		// 特殊技能
		ButtonTitle bd = new ButtonTitle(30, 5, "特殊技能");
		g.addActor(bd);

		// The attack-range grid is redrawn by updateInfomation through change, using the
		// profession and the number taken from the normal skill id.
		or = new OffenseRange(9);
		or.setPosition(120, 40);
		g.addActor(or);

		lPtLabel = new Label("攻击方式", SkinFactory.getSkinFactory().getSkin(), "sky-blue");
		lPtLabel.setPosition(150, 150);
		lPtLabel.setFontScale(0.6f);
		g.addActor(lPtLabel);

		lZd = new Label("普通技能", SkinFactory.getSkinFactory().getSkin(), "sky-blue");
		lZd.setPosition(150, 120);
		lZd.setFontScale(0.6f);
		g.addActor(lZd);

		lBdLabel = new Label("特殊技能", SkinFactory.getSkinFactory().getSkin(), "sky-blue");

		lBdLabel.setPosition(150, 5);
		lBdLabel.setFontScale(0.6f);
		g.addActor(lBdLabel);

		return g;
	}

	StarShow ssShow;
	Label lNameLabel;
	Label lProfession;
	Label lProSpecial;
	Label lCommand;

	Label lNeedLead;
	Label lNeedExp;
	Label lInformation;

	public Group rightgGroup() {

		Group g = new Group();
		TextureRegion regionRight = SkinFactory.getSkinFactory().getDrawable("98", TextureRegion.class);
		Image imgBgRight = new Image(new NinePatch(regionRight, 10, 10, 10, 10));
		imgBgRight.setSize(240, 350);
		g.setSize(250, 350);
		g.addActor(imgBgRight);

		TextureRegion regionS = SkinFactory.getSkinFactory().getDrawable("117", TextureRegion.class);
		Image imgS = new Image(new NinePatch(regionS, 10, 10, 10, 10));
		imgS.setSize(230, 120);
		imgS.setPosition(5, 5);
		g.addActor(imgS);

		Label lZy = new Label("职业", SkinFactory.getSkinFactory().getSkin(), "brown");
		lZy.setPosition(20, 300);
		lZy.setFontScale(0.7f);
		g.addActor(lZy);
		g.addActor(lProfession = new Label("职业1", SkinFactory.getSkinFactory().getSkin(), "sky-blue"));
		lProfession.setPosition(120, 300);
		lProfession.setFontScale(0.6f);

		Label lTd = new Label("职业特点", SkinFactory.getSkinFactory().getSkin(), "brown");
		lTd.setPosition(10, 265);
		lTd.setFontScale(0.7f);
		g.addActor(lTd);
		g.addActor(lProSpecial = new Label("职业特点1", SkinFactory.getSkinFactory().getSkin(), "sky-blue"));
		lProSpecial.setPosition(120, 265);
		lProSpecial.setFontScale(0.6f);

		Label lZw = new Label("推荐占位", SkinFactory.getSkinFactory().getSkin(), "brown");
		lZw.setPosition(10, 230);
		lZw.setFontScale(0.7f);
		g.addActor(lZw);

		g.addActor(lCommand = new Label("推荐占位1", SkinFactory.getSkinFactory().getSkin(), "sky-blue"));
		lCommand.setPosition(120, 230);
		lCommand.setFontScale(0.6f);

		Label lDqpj = new Label("当前品阶", SkinFactory.getSkinFactory().getSkin(), "brown");
		lDqpj.setPosition(10, 195);
		lDqpj.setFontScale(0.7f);
		g.addActor(lDqpj);

		ssShow = new StarShow(0, 1);
		ssShow.setPosition(120, 195);
		g.addActor(ssShow);

		Label lXyLd = new Label("需要领导力", SkinFactory.getSkinFactory().getSkin(), "brown");
		lXyLd.setPosition(10, 160);
		lXyLd.setFontScale(0.7f);
		g.addActor(lXyLd);
		g.addActor(lNeedLead = new Label("需要领导力1", SkinFactory.getSkinFactory().getSkin(), "sky-blue"));
		lNeedLead.setPosition(120, 160);
		lNeedLead.setFontScale(0.6f);

		Label lsjsyjy = new Label("升级所需经验", SkinFactory.getSkinFactory().getSkin(), "brown");
		lsjsyjy.setPosition(10, 125);
		lsjsyjy.setFontScale(0.7f);
		g.addActor(lsjsyjy);
		g.addActor(lNeedExp = new Label("10000000", SkinFactory.getSkinFactory().getSkin(), "sky-blue"));
		lNeedExp.setPosition(120, 125);
		lNeedExp.setFontScale(0.6f);

		lInformation = new Label("1000sdfsd", SkinFactory.getSkinFactory().getSkin(), "sky-blue");
		lInformation.setSize(350, 120);
		lInformation.setPosition(10, 15);
		lInformation.setFontScale(0.6f);
		lInformation.setWrap(true);
		g.addActor(lInformation);

		return g;
	}

	JSONArray curArray;
	/**
	 * The card the detail panels show. It is set by click and initCards and read by the break-down
	 * listener.
	 */
	UserCardsData currentCard;

	/**
	 * Fills the middle and right panels from one card. data.init() runs first so the getters below
	 * return the card's values. Any exception stops the update partway and is only printed, so
	 * labels already set keep the new card's text and later ones keep the old card's text.
	 */
	public void updateInfomation(UserCardsData data) {
		try {
			data.init();
			int cardId = data.getCard_id();
			// These arrays are indexed by card_profession, so it must be 0 to 4. All four share
			// the same order, so one index gives a matching name, trait, suggested slot and
			// skill-key prefix.
			String[] professions = { "战士", "法师", "刺客", "射手", "牧师" };
			String[] professionSpecials = { "血厚并且防御高", "大范围魔法伤害", "强力的单体攻击", "精确的物理打击", "队伍的后勤补给" };
			String[] professionCommands = { "前排", "后排", "前排", "中间", "后排" };
			String[] professionCodes = { "z", "f", "c", "s", "m" };
			int quality = data.getCard_quality();

			int star = data.getCard_star();
			int profession = data.getCard_profession();
			String skillkey = Tools.getObjectByMap(Singleton.getIntance().getCardsMap().get(cardId + ""), CardData.class).getSkill();
			Skill1 skill = Tools.getObjectByMap(Singleton.getIntance().getSkillMap().get(skillkey), Skill1.class);
			lNameLabel.setText(data.getName() + "");
			lHp.setText((int) data.getCard_hp() + "");
			// Professions 1 and 4 show magic in the second stat row; all other professions show
			// attack.
			if (profession == 1 || profession == 4) {
				lDf.setText((int) data.getCard_magic() + "");
			} else {
				lDf.setText((int) data.getCard_atk() + "");
			}

			lDc.setText((int) data.getCard_def() + "");
			// Professions 0 to 3 get the attack label and profession 4 gets the heal label.
			if (profession < 4) {
				lPtLabel.setText("攻击");
			} else {
				lPtLabel.setText("治疗");
			}

			lZd.setText(skill.getName());
			// Drops the first character of the skill id and parses the rest as an int, so an id
			// like "a7" gives 7. A non-numeric remainder throws NumberFormatException, which the
			// catch below handles.
			int code = Integer.parseInt(skill.getId().substring(1));
			// The special-skill key is the profession prefix plus card_skill; for example,
			// profession 2 with card_skill "3" looks up "c3". The lookup runs even for "-1", but
			// its result is only read when card_skill is not "-1".
			JSONObject json = Singleton.getIntance().getSkillMap().get(professionCodes[profession] + data.getCard_skill());
			if (data.getCard_skill().equals("-1")) {
				lBdLabel.setText("");
			} else {
				lBdLabel.setText(json.getString("name"));
			}
			lProfession.setText(professions[profession]);
			lProSpecial.setText(professionSpecials[profession]);
			lCommand.setText(professionCommands[profession]);
			lNeedLead.setText(data.getLingdaoli() + "");

			// Shows the experience still needed for the next level. curExp is the experience
			// gained within the current level. For example, if getExpLong returned 500 and
			// getlastExp returned 1000 for a card with 1200 exp, curExp is 200 and 300 is shown.
			int dqExp = ToolUtils.getExpLong(data.getCard_level());
			int curExp = data.getCard_exp() - ToolUtils.getlastExp(data.getCard_level());
			lNeedExp.setText(dqExp - curExp + "");

			lInformation.setText(data.getCard().getDesc());
			cEntity.updateData(quality, cardId, star, profession);
			ssShow.update(quality, star);
			// 更新攻击范围
			or.change(profession, code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A small heading made of a background image with a brown label 10 units to its right. Both
	 * are placed at the given coordinates inside this group, not by moving the group.
	 */
	private class ButtonTitle extends Group {
		Image imgbg;

		Label label;
		{
			imgbg = new Image(SkinFactory.getSkinFactory().getDrawable("100"));
			label = new Label("11111", SkinFactory.getSkinFactory().getSkin(), "brown");
		}

		public ButtonTitle(int x, int y, String text) {
			label.setFontScale(0.6f);
			label.setText(text);
			imgbg.setPosition(x, y);
			label.setPosition(x + 10, y);
			addActor(imgbg);
			addActor(label);
		}
	}
}
