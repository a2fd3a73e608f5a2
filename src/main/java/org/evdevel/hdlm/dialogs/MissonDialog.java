/*
 * Shows a mission dialog with two tabs, main and daily, over one ListView whose adapter changes
 * with the tab. When built, it shows the main adapter and starts a thread that posts a "mission"
 * request. The returned JSONArray is then sorted on the render thread: type 0 entries go to the
 * main adapter, type 1 entries to the daily one. Hiding the dialog first tells HomeScreen to
 * update.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.adapter.DailyMissionAdapter;
import org.evdevel.hdlm.adapter.MainMissionAdapter;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Dao;

public class MissonDialog extends BaseUIDialog2 implements TitleBar.TitleBarListener{
	/**
	 * Both adapters are created once and kept, so items added to them survive tab switches.
	 */
	private MainMissionAdapter mAdapter;
	private DailyMissionAdapter dAdapter;
	
	private TitleBarItem item1,item2;
	private ListView listView;
	/**
	 * Used only by initDailyMission and initMainMission to query the local mission table.
	 */
	private Dao dao = new Dao();
	public MissonDialog(Drawable title, boolean isBig) {
		super(title, isBig);
		
		TitleBar tBar = new TitleBar(true);
		item1 = new TitleBarItem(new Label("主线任务", SkinFactory.getSkinFactory().getSkin(),"white"), SkinFactory.getSkinFactory().getSkin(), "big");
		item1.setMarginTop(-10);
		item2 = new TitleBarItem(new Label("每日任务", SkinFactory.getSkinFactory().getSkin(),"white"), SkinFactory.getSkinFactory().getSkin(), "big");
		item2.setMarginTop(-10);
		tBar.addTitleBarItem(item1, false,20);
		tBar.addTitleBarItem(item2, false,20);
		tBar.setTitleBarListener(this);
		// Places the title bar at (20, 390), above the 600 by 360 list placed at (30, 20).
		tBar.setPosition(20, 390);
		bgGroup.addActor(tBar);
		
		listView = new ListView(600, 360);
		listView.setPosition(30, 20);
		listView.setMarginY(10);
		bgGroup.addActor(listView);
		mAdapter = new MainMissionAdapter();
		dAdapter= new DailyMissionAdapter();
		// The list is cleared before each setAdapter call, here and when tabs change.
		listView.clear();
		listView.setAdapter(mAdapter);
		
		// Called after both adapters exist, because the runnable it posts writes into them.
		addData();
	}

	
	
	
	private void addData(){
		// The "mission" request runs on a new thread rather than the render thread.
		new Thread(){
			public void run() {
				try {
					final JSONArray array = (JSONArray) Game.getIntance().post("mission", "");
					// The adapters are filled inside Gdx.app.postRunnable, so the UI is only
					// touched on the render thread.
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							System.out.println(""+array.toString());
							for(int i=0;i<array.length();i++){
								try {
									JSONObject json = array.getJSONObject(i);
									// Types other than 0 and 1 are skipped. An entry that fails to
									// parse prints its stack trace and the loop goes on.
									switch (json.getInt("type")) {
									case 0:
										mAdapter.addItem(json);
										break;
									case 1:
										dAdapter.addItem(json);
										break;
									default:
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});

				} catch (Exception e) {
				}
			};
		}.start();
	}
	
	
	
	/**
	 * Loads the type-1 rows of the local mission table into the daily adapter.
	 */
	private void initDailyMission(){
		JSONArray array = dao.getJson("select * from mission where type=1");
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				dAdapter.addItem(object);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Loads the type-0 rows of the local mission table into the main adapter.
	 */
	private void initMainMission(){
		JSONArray array = dao.getJson("select * from mission where type=0");
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				mAdapter.addItem(object);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}





	/**
	 * Compares the tapped actor with item1 and item2, then clears the list and switches to that
	 * tab's adapter.
	 */
	@Override
	public void changeTitleBarItem(Actor actor) {
		if(actor.equals(item1)){
			listView.clear();
			listView.setAdapter(mAdapter);
		}
		
		if(actor.equals(item2)){
			listView.clear();
			listView.setAdapter(dAdapter);
		}
			
	}





	/**
	 * HomeScreen's singleton is updated before the dialog starts hiding.
	 */
	@Override
	public void hide() {
		
		HomeScreen.getInstance().update();
		super.hide();
	}




	
	
	
}
