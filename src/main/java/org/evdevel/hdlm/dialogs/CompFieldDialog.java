/*
 * Builds a two-panel dialog: on the left, the player's own data (level, current rank from getJjc,
 * a fixed win reward, and a rank reward picked by showMyInfoPrizesGroup), and on the right, a list
 * view filled from the server. The constructor builds the whole layout synchronously. Then
 * initData requests rows for the player's rank on a worker thread and hands them to the render
 * thread, where compField wraps them in a CompFieldAdapter. The builders share fields such as
 * mainGroup, myInfoGroup, myInfoLevelGroup and myInfoPrizeGroup, so each field must be assigned
 * before the next builder reads its size.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.hdlm.adapter.CompFieldAdapter;
import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.UserData;
import org.evdevel.hdlm.utils.Singleton;

public class CompFieldDialog extends BaseUIDialog {
	private LinearGroup mainGroup;
	private LinearGroup challMansGroup;
	private LinearGroup myInfoGroup;
	private LinearGroup myInfoPrizeGroup;
	private LinearGroup myInfoPrizesGroup;
	private LinearGroup myInfoLevelGroup;
	private ListView listView1;
	private ListView listView2;
	private UserData userData;
	/**
	 * Server rows, appended only on the render thread inside initData's posted runnable and read
	 * by compField; the list starts empty.
	 */
	private List<JSONObject> compFieldList = new ArrayList<JSONObject>();
	public CompFieldDialog(Drawable texture) {
		super(texture);
		// Created here because makeChallGroup attaches it while makeMainGroup runs below, so it
		// must exist before that call.
		listView1 = new ListView(475, 250 + 100);
		listView1.setSize(475, 150 + 25);
		userData = Singleton.getIntance().getUserData();
		// The layout is built before initData, so listView1 is already in the dialog when
		// compField later sets its adapter.
		bgGroup.addActor(makeMainGroup());
		initData();
	}
	private void initData() {
		GameManager.getIntance().startThread(new Runnable() {
			@Override
			public void run() {
				// The player's rank is read fresh from the singleton and sent as the request
				// argument.
				int jjc = Singleton.getIntance().getUserData().getJjc();
				JSONArray reply = null;
				try {
					// The request waits on this worker thread; only the list fill and the adapter
					// are posted to the render thread.
					reply = (JSONArray) GameManager.getIntance().post("requestCompField", jjc);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local so the posted runnable can capture it; it stays null
				// if post threw.
				final JSONArray array = reply;
				try {
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							try {
								// On any failure the exception is printed and whatever entries
								// were added remain.
								for (int i = 0; i < array.size(); i++) {
									compFieldList.add(array.getJSONObject(i));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Runs after the loop whether or not the loop succeeded, so the list
							// view gets an adapter even with no rows.
							compField();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	private LinearGroup makeChallGroup() {
		challMansGroup = new LinearGroup(1);
		NinePatchDrawable drawable = new NinePatchDrawable(new NinePatch(
				SkinFactory.getSkinFactory().getDrawable("95", TextureRegion.class),
				8, 8, 8, 8));
		challMansGroup.setBackground(drawable);
		challMansGroup.setSize(485, 380);

		challMansGroup.superAddActor(listView1);

		return challMansGroup;
	}

	private LinearGroup makeContentGroup() {
		LinearGroup group = new LinearGroup(0);
		group.setSize(375 * 2, 380);
		// Centered in mainGroup, (805 - 750) / 2 = 27.5, and 15 up from its bottom; it reads
		// mainGroup, so makeMainGroup must have assigned it first.
		group.setPosition((mainGroup.getWidth() - group.getWidth()) / 2, 15);
		group.setMargin(35);
		group.addActor(makeMyInfoGroup());
		group.addActor(makeChallGroup());
		return group;
	}

	private LinearGroup makeMainGroup() {
		// Assigned first because makeSurChallCountGroup and makeContentGroup read mainGroup's size
		// while it is being built.
		mainGroup = new LinearGroup(1);
		mainGroup.setSize(805, 405);
		// Centered horizontally in the base dialog's bgGroup, 35 up from its bottom.
		mainGroup.setPosition((bgGroup.getWidth() - mainGroup.getWidth()) / 2, 35);
		mainGroup.superAddActor(makeSurChallCountGroup());
		mainGroup.superAddActor(makeContentGroup());
		return mainGroup;
	}

	private LinearGroup makeMyInfoCountGroup() {
		LinearGroup group = new LinearGroup(0);
		group.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		group.setSize(170, 36);
		// Same 170x36 box as the level and rank rows, stacked by multiples of the box height: y =
		// 380 - 36 * 5 = 200 and x = (237 - 170) / 2 = 33.5 inside the 237x380 panel.
		group.setPosition((myInfoGroup.getWidth() - group.getWidth()) / 2,
				myInfoGroup.getHeight() - group.getHeight() * 5);
		// Shows a fixed win reward of 500 gold; the text is not read from userData.
		Label title = new Label("胜利奖励:", SkinFactory.getSkinFactory()
				.getSkin(), "green");
		title.setFontScale(0.7f, 0.7f);
		title.setPosition(10, (group.getHeight() - title.getHeight()) / 2);
		group.superAddActor(title);

		Label lab = new Label("500金币", SkinFactory.getSkinFactory().getSkin());
		lab.setFontScale(0.7f, 0.7f);
		// The value starts where the title's width ends, with no gap, unlike the level row's +20.
		lab.setPosition(title.getWidth(), (group.getHeight() - lab.getHeight()) / 2);
		group.superAddActor(lab);

		return group;
	}

	private LinearGroup makeMyInfoGroup() {
		// Assigned before the child builders, because each of them centers itself using
		// myInfoGroup's width and height.
		myInfoGroup = new LinearGroup(1);
		myInfoGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("91"));
		myInfoGroup.setSize(237, 380);
		myInfoGroup.superAddActor(makeMyInfoTitleGroup());
		// The level row must be built before the prize box, whose y uses myInfoLevelGroup's
		// height.
		myInfoGroup.superAddActor(makeMyInfoLevelGroup());
		myInfoGroup.superAddActor(makeMyInfoOrderGroup());
		myInfoGroup.superAddActor(makeMyInfoCountGroup());
		myInfoGroup.superAddActor(makeMyInfoPrizeGroup());
		myInfoGroup.superAddActor(makeMyInfoPrizeInfoGroup());
		return myInfoGroup;
	}

	private LinearGroup makeMyInfoLevelGroup() {
		myInfoLevelGroup = new LinearGroup(0);
		myInfoLevelGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		myInfoLevelGroup.setSize(170, 36);
		// y = 380 - 36 * 2 = 308, the highest of the stacked rows below the title.
		myInfoLevelGroup.setPosition((myInfoGroup.getWidth() - myInfoLevelGroup.getWidth()) / 2,
				myInfoGroup.getHeight() - myInfoLevelGroup.getHeight() * 2);
		Label title = new Label("等级:", SkinFactory.getSkinFactory()
				.getSkin(), "green");
		title.setFontScale(0.7f, 0.7f);
		title.setPosition(10, (myInfoLevelGroup.getHeight() - title.getHeight()) / 2);
		myInfoLevelGroup.superAddActor(title);

		// Unlike the scaled title, the value uses the "white" style at full font size; the rank
		// row does the same.
		Label lab = new Label(userData.getLev() + "", SkinFactory.getSkinFactory().getSkin(), "white");
		lab.setPosition(title.getWidth() + 20, (myInfoLevelGroup.getHeight() - lab.getHeight()) / 2);
		myInfoLevelGroup.superAddActor(lab);

		return myInfoLevelGroup;
	}

	private LinearGroup makeMyInfoOrderGroup() {
		LinearGroup group = new LinearGroup(0);
		group.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		group.setSize(170, 36);
		// y = 380 - 36 * 3.5 = 254, between the level row at 308 and the win-reward row at 200.
		group.setPosition((myInfoGroup.getWidth() - group.getWidth()) / 2,
				myInfoGroup.getHeight() - group.getHeight() * 3.5f);
		Label title = new Label("当前排名:", SkinFactory.getSkinFactory()
				.getSkin(), "green");
		title.setFontScale(0.7f, 0.7f);
		title.setPosition(10, (group.getHeight() - title.getHeight()) / 2);
		group.superAddActor(title);

		Label lab = new Label(userData.getJjc() + "", SkinFactory.getSkinFactory().getSkin(), "white");
		lab.setPosition(title.getWidth(), (group.getHeight() - lab.getHeight()) / 2);
		group.superAddActor(lab);
		return group;
	}

	private LinearGroup makeMyInfoOrderPrizeGroup() {
		LinearGroup group = new LinearGroup(0);
		group.setSize(170, 30);
		// Sits in the upper half of the 60-high prize box at y = 30, while the reward line from
		// makeMyInfoPrizesGroup sits at y = 0.
		group.setPosition((myInfoPrizeGroup.getWidth() - group.getWidth()) / 2, myInfoPrizeGroup.getHeight() / 2);
		Label title = new Label("排名奖励:", SkinFactory.getSkinFactory()
				.getSkin(), "green");
		title.setFontScale(0.7f, 0.7f);
		title.setPosition(10, (group.getHeight() - title.getHeight()) / 2);
		group.superAddActor(title);

		return group;
	}

	private LinearGroup makeMyInfoPrizeGroup() {
		// Assigned before makeMyInfoOrderPrizeGroup and showMyInfoPrizesGroup, which both read it
		// or add to it.
		myInfoPrizeGroup = new LinearGroup(1);
		myInfoPrizeGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		myInfoPrizeGroup.setSize(170, 60);
		// y = 380 - 60 - 36 * 5.5 = 122, so the box spans 122 to 182, just below the win-reward
		// row at 200.
		myInfoPrizeGroup.setPosition((myInfoGroup.getWidth() - myInfoPrizeGroup.getWidth()) / 2, myInfoGroup.getHeight() - myInfoPrizeGroup.getHeight() - myInfoLevelGroup.getHeight() * 5.5f);
		myInfoPrizeGroup.superAddActor(makeMyInfoOrderPrizeGroup());
		// Adds nothing when the rank falls outside 1 to 100, leaving only the heading in the box.
		showMyInfoPrizesGroup();
		return myInfoPrizeGroup;
	}

	private LinearGroup makeMyInfoPrizeInfoGroup() {
		LinearGroup group = new LinearGroup(0);
		group.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		group.setSize(205, 90);
		// Pinned 10 from the bottom of the info panel, x = (237 - 205) / 2 = 16.
		group.setPosition((myInfoGroup.getWidth() - group.getWidth()) / 2, 10);

		// The text says the reward is settled at 24:00 that day; the embedded newline splits it
		// over two lines.
		Label info = new Label("该奖励将会在当日24点\n结算", SkinFactory
				.getSkinFactory().getSkin(), "sky-blue");
		info.setWidth(190);

		info.setFontScale(0.7f, 0.7f);
		group.addActor(info);
		return group;

	}

	/**
	 * Builds one reward line and stores it in myInfoPrizesGroup. Icon "230" goes at x 10 and the
	 * price at 45. icon2 is placed at 100 only when it is non-null, and the count at 130 only when
	 * it is positive. With (2000, null, 0) the line holds just the icon and 2000.
	 */
	private LinearGroup makeMyInfoPrizesGroup(int price, String icon2, int count) {
		myInfoPrizesGroup = new LinearGroup(0);
		myInfoPrizesGroup.setSize(167, 30);
		myInfoPrizesGroup.setPosition((myInfoPrizeGroup.getWidth() - myInfoPrizesGroup.getWidth()) / 2, 0);

		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("230"));
		image.setScale(0.7f, 0.7f);
		image.setPosition(10, 5);
		myInfoPrizesGroup.superAddActor(image);

		Label lab = new Label(price + "", SkinFactory.getSkinFactory().getSkin(), "sky-blue");
		lab.setFontScale(0.7f, 0.7f);
		lab.setPosition(45, 3);
		myInfoPrizesGroup.superAddActor(lab);

		if (icon2 != null) {
			Image image2 = new Image(SkinFactory.getSkinFactory().getDrawable(icon2));
			image2.setScale(0.7f, 0.7f);
			image2.setPosition(100, 5);
			myInfoPrizesGroup.superAddActor(image2);
		}

		if (count > 0) {
			Label lab2 = new Label(count + "", SkinFactory.getSkinFactory().getSkin(), "sky-blue");
			lab2.setFontScale(0.7f, 0.7f);
			lab2.setPosition(130, 3);
			myInfoPrizesGroup.superAddActor(lab2);
		}

		return myInfoPrizesGroup;
	}

	private LinearGroup makeMyInfoTitleGroup() {
		LinearGroup group = new LinearGroup(0);
		group.setBackground(SkinFactory.getSkinFactory().getDrawable("14"));
		group.setSize(143, 55);
		// y = 380 - 55 / 2 = 352.5, so half of the 55-high title box rises above the top of the
		// info panel.
		group.setPosition((myInfoGroup.getWidth() - group.getWidth()) / 2,
				myInfoGroup.getHeight() - group.getHeight() / 2);
		Label lab = new Label("我的信息", SkinFactory.getSkinFactory().getSkin(), "brown");
		group.addActor(lab);
		return group;
	}

	private LinearGroup makeSurChallCountGroup() {
		LinearGroup group = new LinearGroup(0);
		group.setBackground(new NinePatchDrawable(new NinePatch(
				SkinFactory.getSkinFactory().getDrawable("65", TextureRegion.class),
				8, 8, 8, 8)));
		group.setSize(362, 30);
		// y = 405 - 5 = 400, which puts the bar along mainGroup's top edge, above the content
		// group whose top is at 15 + 380 = 395.
		group.setPosition(360, mainGroup.getHeight() - 5);
		// Remaining challenges are 12 minus the count used today; for example, getJjc_count 3
		// shows 9.
		Label title = new Label("今日剩余挑战次数: " + (12 - userData.getJjc_count()), SkinFactory.getSkinFactory()
				.getSkin(), "sky-blue");
		title.setSize(160, 20);
		title.setFontScale(0.7f, 0.7f);
		group.addActor(title);
		return group;
	}

	private void showMyInfoPrizesGroup() {
		// Uses the same value the rank row shows to choose a reward tier: ranks 1 to 3 give 10000
		// with icon "75" x10, rank 4 gives 2000 with "76" x10, and ranks 5 to 10 give 2000 with
		// "77" x10.
		int jjc = userData.getJjc();
		switch (jjc) {
			case 1:
				myInfoPrizeGroup.superAddActor(makeMyInfoPrizesGroup(10000, "75", 10));
				break;
			case 2:
				myInfoPrizeGroup.superAddActor(makeMyInfoPrizesGroup(10000, "75", 10));
				break;
			case 3:
				myInfoPrizeGroup.superAddActor(makeMyInfoPrizesGroup(10000, "75", 10));
				break;
			case 4:
				myInfoPrizeGroup.superAddActor(makeMyInfoPrizesGroup(2000, "76", 10));
				break;
			case 5:
				myInfoPrizeGroup.superAddActor(makeMyInfoPrizesGroup(2000, "77", 10));
				break;
			case 6:
				myInfoPrizeGroup.superAddActor(makeMyInfoPrizesGroup(2000, "77", 10));
				break;
			case 7:
				myInfoPrizeGroup.superAddActor(makeMyInfoPrizesGroup(2000, "77", 10));
				break;
			case 8:
				myInfoPrizeGroup.superAddActor(makeMyInfoPrizesGroup(2000, "77", 10));
				break;
			case 9:
				myInfoPrizeGroup.superAddActor(makeMyInfoPrizesGroup(2000, "77", 10));
				break;
			case 10:
				myInfoPrizeGroup.superAddActor(makeMyInfoPrizesGroup(2000, "77", 10));
				break;
			default:
				// Ranks 11 to 50 give 2000 and 51 to 100 give 1500, with no second icon or count;
				// rank 37, for example, shows only the price. Zero, negative or above-100 ranks
				// add nothing.
				if (jjc > 10 && jjc <= 50) {
					myInfoPrizeGroup.superAddActor(makeMyInfoPrizesGroup(2000, null, 0));
				} else if (jjc > 50 && jjc <= 100) {
					myInfoPrizeGroup.superAddActor(makeMyInfoPrizesGroup(1500, null, 0));
				}
				break;
		}

	}

	/**
	 * Called on the render thread from initData's posted runnable. It builds a fresh adapter from
	 * every row collected so far, replaces the list's adapter, and places the list at 10,10 inside
	 * the right panel.
	 */
	public void compField() {
		CompFieldAdapter compAdapter = new CompFieldAdapter();
		for (int i = 0; i < compFieldList.size(); i++) {
			compAdapter.addItem(compFieldList.get(i));
		}

		listView1.setPosition(10, 10);
		listView1.setMarginX(20);
		listView1.setAdapter(compAdapter, 4);

	}

	@Override
	public void hide() {
		// The flag is set on the shared singleton before the base class hides the dialog.
		Singleton.getIntance().setShowJJC(true);
		super.hide();
	}
}
