/*
 * Shows a ranking dialog with three tabs: power, consume and comp. The constructor builds the
 * title bar and a content area made of a header table over a list view, then initData fetches
 * "order" on a worker thread and, back on the render thread through Gdx.app.postRunnable, copies
 * the three JSON arrays into lists and shows the power tab. Switching tabs clears the list and
 * header, reads the new index from the tab's name, and rebuilds header and adapter from the
 * matching list. The lists are loaded once and reused on every switch.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.hdlm.adapter.OrderAdapter;
import org.evdevel.hdlm.cores.GameManager;

public class OrderDialog extends BaseUIDialog implements  TitleBar.TitleBarListener{

	/**
	 * Holds the header row; each tab display adds a new header, so it is cleared on every tab
	 * switch.
	 */
	Table contentTable; // 内容table
	Table listTable;

	ListView listView;

	Label pageLabel;// 当前页

	/**
	 * 0 selects power, 1 consume, 2 comp, as dispatched in update.
	 */
	private int index = 0; // 选择的是哪个

	List<JSONObject> powerList = new ArrayList<JSONObject>(); // 战力排序

	List<JSONObject> consumeList = new ArrayList<JSONObject>();// 消费排序

	/**
	 * Filled from the "comp" array of the server reply.
	 */
	List<JSONObject> compList = new ArrayList<JSONObject>();

	public OrderDialog() {
		super(SkinFactory.getSkinFactory().getDrawable("56"));
		// 导航条的大框
		LinearGroup titleBarTable = new LinearGroup(0);
		// 添加导航标题
		TitleBar titleBar = new TitleBar(true);
		TitleBarItem power = new TitleBarItem(new Label("战斗力排行", SkinFactory.getSkinFactory().getSkin(), "white"),
				SkinFactory.getSkinFactory().getSkin(), "big");
		TitleBarItem consume = new TitleBarItem(new Label("消费排行", SkinFactory.getSkinFactory().getSkin(), "white"),
				SkinFactory.getSkinFactory().getSkin(), "big");

		TitleBarItem comp = new TitleBarItem(new Label("竞技排行", SkinFactory.getSkinFactory().getSkin(), "white"),
				SkinFactory.getSkinFactory().getSkin(), "big");
		titleBar.addTitleBarItem(power);
		titleBar.addTitleBarItem(consume);
		titleBar.addTitleBarItem(comp);
		titleBar.setPosition(40, 425);
		// The dialog handles tab changes itself through changeTitleBarItem.
		titleBar.setTitleBarListener(this);

		titleBarTable.addActor(titleBar);

		titleBarTable.setPosition(180, 410);

		bgGroup.addActor(titleBarTable);
		LinearGroup content = new LinearGroup(0);
		contentTable = new Table(800, 40);
		contentTable.setPosition(30, 288);
		listView = new ListView(743, 270);
		listTable = new Table(743, 270);
		listView.setPosition(30, 10);
		content.superAddActor(contentTable);
		listTable.addActor(listView);
		content.superAddActor(listTable);
		content.setSize(800, 330);
		// Centered horizontally in bgGroup, 75 px up from its bottom.
		content.setPosition((bgGroup.getWidth() - content.getWidth()) / 2,
				75);
		content.setBackground(SkinFactory.getSkinFactory().getDrawable("52"));

		bgGroup.addActor(content);
		// Called last so listView and contentTable exist before the posted callback uses them.
		initData();
	}


	private void comp() {
		makeContentTableGroup();
		OrderAdapter adapter = new OrderAdapter();
		List<JSONObject> tmp = new ArrayList<JSONObject>();
		// Copies the rows into a new list, so the adapter gets tmp rather than compList itself.
		for (int i = 0; i < compList.size(); i++) {
			tmp.add(compList.get(i));
		}

		adapter.setItems(tmp);
		listView.setAdapter(adapter, 1);
	}

	private void consume() {
		makeContentTableGroup();
		OrderAdapter adapter = new OrderAdapter();
		List<JSONObject> tmp = new ArrayList<JSONObject>();
		for (int i = 0; i < consumeList.size(); i++) {
			tmp.add(consumeList.get(i));
		}

		adapter.setItems(tmp);
		listView.setAdapter(adapter, 1);
	}
	
	private void initData(){
		GameManager.getIntance().startThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Runs on the worker thread; the reply is cast to JSONObject and expected to
					// hold power, consume and comp arrays.
					final JSONObject data = (JSONObject) GameManager.getIntance().post("order", 0);
					
					// List filling and UI building happen on the render thread, not the worker
					// thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							try {
								JSONArray power_arr = data.getJSONArray("power");
								JSONArray consume_arr = data.getJSONArray("consume");
								JSONArray comp_arr = data.getJSONArray("comp");
								
							
								// The lists are appended to, never cleared. initData is only
								// called from the constructor.
								for (int i = 0; i < power_arr.size(); i++) {
									powerList.add(power_arr.getJSONObject(i));
								}

								for (int i = 0; i < consume_arr.size(); i++) {
									consumeList.add(consume_arr.getJSONObject(i));
								}

								for (int i = 0; i < comp_arr.size(); i++) {
									compList.add(comp_arr.getJSONObject(i));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Outside the try, so the power tab is shown even after a parse error,
							// with whatever rows were loaded.
							power();
						}
					});
					
				} catch (TimeroutException e) {
					// On timeout nothing is posted, so the lists stay empty and no tab content is
					// built.
					e.printStackTrace();
				}
			}
		});
	}

	private void update() {

		// Any index other than 0, 1 or 2 leaves the view empty after the clear in
		// changeTitleBarItem.
		switch (index) {
		case 0:
			power();
			break;
		case 1:
			consume();
			break;
		case 2:
			comp();
			break;

		default:
			break;
		}
	}

	@Override
	public void changeTitleBarItem(Actor titleBarItem) {
		// Both are cleared first because each tab display adds a fresh header and adapter.
		listView.clear();
		contentTable.clear();
		// 跟随索引切换内容
		index = Integer.parseInt(titleBarItem.getName());
		update();
	}

	/** 绘制table */
	public void makeContentTableGroup() {
		// Six 120-wide cells make 720 px of header inside the 800-wide row.
		LinearGroup head = new LinearGroup(0);

		LinearGroup bar1 = new LinearGroup(0);
		bar1.setSize(120, 38);
		bar1.setBackground(SkinFactory.getSkinFactory().getDrawable("48"));
		Image pro1 = new Image(SkinFactory.getSkinFactory().getDrawable("55"));
		bar1.addActor(pro1);
		head.addActor(bar1);

		LinearGroup bar2 = new LinearGroup(0);
		bar2.setSize(120, 38);
		bar2.setBackground(SkinFactory.getSkinFactory().getDrawable("48"));
		Image pro2 = new Image(SkinFactory.getSkinFactory().getDrawable("57"));
		bar2.addActor(pro2);
		head.addActor(bar2);

		LinearGroup bar3 = new LinearGroup(0);
		bar3.setSize(120, 38);
		bar3.setBackground(SkinFactory.getSkinFactory().getDrawable("48"));
		Image pro3 = new Image(SkinFactory.getSkinFactory().getDrawable("58"));
		bar3.addActor(pro3);
		head.addActor(bar3);

		LinearGroup bar4 = new LinearGroup(0);
		bar4.setSize(120, 38);
		bar4.setBackground(SkinFactory.getSkinFactory().getDrawable("48"));
		Image pro4 = new Image(SkinFactory.getSkinFactory().getDrawable("59"));
		bar4.addActor(pro4);
		head.addActor(bar4);

		LinearGroup bar5 = new LinearGroup(0);
		bar5.setSize(120, 38);
		bar5.setBackground(SkinFactory.getSkinFactory().getDrawable("48"));
		Image pro5 = new Image(SkinFactory.getSkinFactory().getDrawable("60"));
		bar5.addActor(pro5);
		head.addActor(bar5);

		LinearGroup bar6 = new LinearGroup(0);
		bar6.setSize(120, 38);
		bar6.setBackground(SkinFactory.getSkinFactory().getDrawable("48"));
		Image pro6 = new Image(SkinFactory.getSkinFactory().getDrawable("61"));
		bar6.addActor(pro6);
		head.addActor(bar6);

		head.setSize(800, 40);

		// Appends to contentTable, so calling this twice without a clear gives two headers.
		contentTable.add(head);
	}

	/** 战斗力 */
	public void power() {
		makeContentTableGroup();
		OrderAdapter adapter = new OrderAdapter();
		// Rows are added one by one with addItem, whereas consume and comp pass a copied list to
		// setItems.
		for (int i = 0; i < powerList.size(); i++) {
			adapter.addItem(powerList.get(i));
		}
		listView.setAdapter(adapter, 1);
	}

}
