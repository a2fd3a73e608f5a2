/*
 * Friends dialog with three tabs: the friend list, a nickname search and recommended friends, all
 * shown through one ListView. The ListView's adapter is swapped whenever the TitleBar reports a
 * tab change. Each data load runs a server post on a new thread and adds the returned JSON objects
 * to an adapter. The search tab also attaches an input bar with a search button, and the other
 * tabs remove it. show() must run for the friend-list adapter to get the stage, since the
 * constructor fills that adapter before a stage is known.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.adapter.FriendslistAdapter;
import org.evdevel.hdlm.adapter.RecommendFriends;
import org.evdevel.hdlm.adapter.SearchFreindsAdapter;
import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.utils.Singleton;

public class FriendDialog extends BaseDialog implements TitleBar.TitleBarListener {

	private TitleBar titleBar;// 好友列表顶部的切换栏
	private TitleBarItem item0, item1, item2;
	/**
	 * Set by show() and handed to each FriendslistAdapter that replaces the first one; it is null
	 * until the dialog is first shown.
	 */
	Stage stage;
	private TextImageButton search;//朋友查询的查询按钮
	private Label searchLabel;
	private EditView edit;//朋友查询的输入框
	/**
	 * Reads the current edit text only when clicked; it is attached to the search button in
	 * initSearchBar.
	 */
	SingleClickListener searchFreind = new SingleClickListener() {
		
		@Override
		public void onClick(InputEvent event, float x, float y) {
			String nickName = edit.getText();
			search(nickName);
		}
	};
	private ListView listView;
	private FriendslistAdapter flAdapter;// 获取好友列表的Adapter
	private RecommendFriends rfAdapter;// 获取好友推荐的Adapter
	private SearchFreindsAdapter sfAdapter;
	/**
	 * Root group holding every widget at absolute positions; the dialog itself only contains this
	 * group.
	 */
	private Group layout = new Group();
	private JSONArray friendsArray;//好友列表
	private JSONArray recFriendsArray;// 推荐好友的列表容器
	private LinearGroup searchBar;//朋友查询模块的输入栏

	/**
	 * Builds the fixed widgets, creates all three adapters, starts loading the friend list and
	 * shows it first, matching item0 being preselected.
	 */
	public FriendDialog() {
		layout.setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
		this.add(layout);
		this.setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
		friendsArray = new JSONArray();
		recFriendsArray = new JSONArray();
		//加载资源
		Image title = new Image(SkinFactory.getSkinFactory().getDrawable("22"));// 标题
		title.setPosition(layout.getWidth() / 2 - title.getWidth() / 2, 10);
		layout.addActor(title);
		// 标题栏图片组<<<<<<<<
		LinearGroup titleImgGroup = new LinearGroup(1);
		titleImgGroup.setBackground(SkinFactory.getSkinFactory().getDrawable(
				"23"));
		titleImgGroup.setSize(180, 60);
		Image titleImg2 = new Image(SkinFactory.getSkinFactory().getDrawable(
				"24"));// 标题带点的图片
		titleImgGroup.setPosition(layout.getWidth() / 2
				- titleImgGroup.getWidth() / 2, 468);
		titleImgGroup.addActor(titleImg2);
		layout.addActor(titleImgGroup);
		// 标题栏图片组>>>>>>>>>
		Image returnbtn = new Image(SkinFactory.getSkinFactory().getDrawable(
				"2"));// 关闭按钮
		returnbtn.setPosition(760, 460); 
		returnbtn.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		layout.addActor(returnbtn);
		titleBar = new TitleBar(true);
		item0 = new TitleBarItem(new Label("好友列表", SkinFactory.getSkinFactory()
				.getSkin(), "white"), SkinFactory.getSkinFactory().getSkin(),
				"big");
		item0.setSelected(true);
		item0.setMarginTop(-10);
		titleBar.addTitleBarItem(item0, false, 20);
		item1 = new TitleBarItem(new Label("查找好友", SkinFactory
				.getSkinFactory().getSkin(), "white"), SkinFactory
				.getSkinFactory().getSkin(), "big");
		item1.setMarginTop(-10);
		titleBar.addTitleBarItem(item1, false, 20);
		item2 = new TitleBarItem(new Label("好友推荐", SkinFactory
				.getSkinFactory().getSkin(), "white"), SkinFactory
				.getSkinFactory().getSkin(), "big");
		titleBar.addTitleBarItem(item2, false, 20);
		item2.setMarginTop(-10);
		// With the 180-wide title group, this places the bar at layout width / 2 - 290, the same
		// left edge as the list view below.
		titleBar.setPosition(layout.getWidth() / 2 - titleImgGroup.getWidth() / 2 - 200,
				400);
		titleBar.setTitleBarListener(this);
		layout.addActor(titleBar);
		// 列表
		listView = new ListView(700, 365);
		// For a layout width w, the list starts at w/2 - 290, so its centre is 60 px right of the
		// layout centre.
		listView.setPosition(layout.getWidth() / 2 - listView.getWidth() / 2 + 60, 20);
		listView.setMarginY(20);
		layout.addActor(listView);
		
		// Must run before reAdjust(1) can attach the search bar; the bar is built once here and
		// afterwards only attached or detached.
		initSearchBar();//初始化朋友查询模块的输入栏
		flAdapter = new FriendslistAdapter();
		rfAdapter = new RecommendFriends();// 好友推荐Adapter的初始化
		// flAdapter must be created before this call, since addFriendsData reads its count.
		addFriendsData();//好友列表Adapter的数据填充
		sfAdapter = new SearchFreindsAdapter();
		listView.setAdapter(flAdapter);
	}

	/**
	 * Empties friendsArray and swaps in a fresh adapter when the current one already holds items,
	 * so rows are not added twice. It then posts "myfriend" on a background thread and adds each
	 * returned object. Callers bind flAdapter to the list after this call, because it may be a new
	 * instance.
	 */
	private void addFriendsData() {// 好友列表Adapter的数据填充
		friendsArray.clear();
		if (flAdapter.getCount() > 0) {
			flAdapter = new FriendslistAdapter();
			// The replacement gets the stored stage here, since show() only set it on the earlier
			// instance.
			flAdapter.setStage(stage);
		}
		// 添加item
		new Thread() {
			@Override
			public void run() {
				JSONObject friend;
				try {
					// The response is cast straight to JSONArray. Any failure, including a failed
					// cast, is caught below and only printed, leaving the adapter unfilled.
					friendsArray = (JSONArray) Game.getIntance().post(
							"myfriend", "");

					for (int i = 0; i < friendsArray.length(); i++) {
						friend = friendsArray.getJSONObject(i);
						flAdapter.addItem(friend);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 获取推荐好友的数据
	 * */
	private void addRecData() {
		// Follows the same steps as addFriendsData, but posts "recfriend" with the user's id.
		// Failures are caught per item, so one bad entry skips only that row.
		recFriendsArray.clear();		

		if (rfAdapter.getCount() > 0) {
			rfAdapter = new RecommendFriends();
		}
		new Thread() {
			@Override
			public void run() {

				try {
					JSONObject param = new JSONObject();
					param.put("id", Singleton.getIntance().getUserData()
							.getId());
					recFriendsArray = (JSONArray) Game.getIntance().post(
							"recfriend", param);

					for (int i = 0; i < recFriendsArray.size(); i++) {
						try {
							JSONObject object = recFriendsArray
									.getJSONObject(i);

							rfAdapter.addItem(object);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					System.out.println("推荐好友" + recFriendsArray.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 初始化朋友查询模块的输入栏
	 * */
	private void initSearchBar() {
		// The bar is 540x60 at (190, 20) and holds three groups of 120, 260 and 140 px width, 520
		// in total.
		searchBar = new LinearGroup(0);
		searchBar.setSize(540, 60);
		searchBar.setPosition(190, 20);
		searchBar.setGravity(Align.center | Align.top);
		searchBar.setOffx(20);
		searchBar.setBackground(SkinFactory.getSkinFactory().getDrawable("127"));
		LinearGroup labelGroup = new LinearGroup(0);
		labelGroup.setGravity(Align.center);
		labelGroup.setSize(120, 60);
		searchLabel = new Label("查询好友名称", SkinFactory.getSkinFactory()
				.getSkin());
		searchLabel.setFontScale(.8f);
		searchLabel.setColor(Color.YELLOW);
		labelGroup.addActor(searchLabel);
		LinearGroup editGroup = new LinearGroup(0);
		editGroup.setGravity(Align.center);
		editGroup.setSize(260, 60);
		edit = new EditView("", SkinFactory
				.getSkinFactory().getSkin(), "default", Game.getIntance().keyBoardInterface);
		edit.setSize(240, 54);
		edit.setHint("输入玩家名称查询");
		TextureRegion searchBtnTex = SkinFactory.getSkinFactory()
				.getDrawable("28", TextureRegion.class);
		editGroup.addActor(edit);
		LinearGroup searchGroup = new LinearGroup(0);
		searchGroup.setGravity(Align.center);
		searchGroup.setSize(140, 60);
		search = new TextImageButton(searchBtnTex,
				SkinFactory.getSkinFactory().getSkin(), "blue_big");
		searchGroup.addActor(search);
		search.addListener(searchFreind);
		searchBar.addActor(labelGroup);
		searchBar.addActor(editGroup);
		searchBar.addActor(searchGroup);

	}

	/**
	 * 切换界面时调整组件，mode为0时移除查询栏，否则显示查询栏
	 * */
	private void reAdjust(int mode) {
		// Mode 0 detaches the search bar and restores the list to its full 365 px height. Removing
		// an actor that has no parent does nothing, so this is harmless when the bar was not
		// shown. The caller then sets the adapter.
		if (mode == 0) {
			searchBar.remove();
			listView.setSize(700, 365);
			listView.setPosition(layout.getWidth() / 2 - listView.getWidth() / 2 + 60, 20);
		} else {
			// Other modes shrink the list to 100 px at y 35, attach the bar and switch to the
			// search adapter here.
			listView.setSize(700, 100);
			listView.setPosition(layout.getWidth() / 2 - listView.getWidth() / 2 + 60, 35);
			layout.addActor(searchBar);
			listView.setAdapter(sfAdapter);
		}
	}

	/**
	 * 通过昵称查询好友
	 * */
	private void search(final String nickName) {
		// Old results are cleared first, so an empty query leaves an empty list alongside the
		// toast.
		sfAdapter.clear();
		if (nickName.length() == 0 || nickName == null) {
			GameManager.getIntance().showToast("请至少输入一个字符");
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject obj = new JSONObject();
					// Posts "search" with the nickName field. An empty array gives a toast,
					// otherwise each result is added to sfAdapter, which the list shows while the
					// search tab is open.
					obj.put("nickName", nickName);
					JSONArray result = (JSONArray) Game.getIntance().post(
							"search", obj);
					System.out.println("好友查找结果 " + result.toString());
					if (result.length() == 0) {
						GameManager.getIntance().showToast("没有符合条件的好友！");
					} else {
						for (int i = 0; i < result.length(); i++) {
							JSONObject object = result.getJSONObject(i);
							sfAdapter.addItem(object);

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	// 切换好友界面
	@Override
	public void changeTitleBarItem(Actor item) {
		// Tabs are matched against the three stored items, and each branch clears the list and
		// sets the layout. For item0 and item2 it also starts a reload, then binds the adapter
		// afterwards so the list picks up any new instance.
		if (item.equals(item0)) {
			listView.clear();
				reAdjust(0);
			addFriendsData();
			listView.setAdapter(flAdapter);
		}
		if (item.equals(item1)) {
			listView.clear();
			reAdjust(1);
		}
		if (item.equals(item2)) {
			listView.clear();
			reAdjust(0);
			addRecData();
			listView.setAdapter(rfAdapter);
		}

	}

	@Override
	public Dialog show(Stage stage) {
		// Storing the stage lets addFriendsData pass it to adapters created later by tab switches.
		this.stage = stage;
		flAdapter.setStage(stage);
		return super.show(stage);
	}
}
