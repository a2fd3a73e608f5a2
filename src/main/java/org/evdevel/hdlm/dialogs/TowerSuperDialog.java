/*
 * Shows a list of tower offers in a 775 by 380 list view centred in the dialog, with a green
 * notice label 14 units above it, and loads the data from the server. initData runs the
 * "towerSupers" request on a worker thread through GameManager, then passes the reply to the
 * render thread with Gdx.app.postRunnable. There the "towerSuper" entries fill towerSuperList and
 * "huodong" replaces the field, before towerSuper() builds the adapter from both. Hiding the
 * dialog refreshes the home screen before closing.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.hdlm.adapter.CrazerAdapter;
import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.screens.HomeScreen;

/**
 * 塔VIP礼包
 */
public class TowerSuperDialog extends BaseUIDialog2 {


	private ListView listView;
	/**
	 * Starts as an empty array, so the adapter still gets a non-null value when the reply has no
	 * "huodong" key.
	 */
	private JSONArray huodong = new JSONArray();
	/**
	 * Filled only on the render thread, inside the runnable posted from initData.
	 */
	private List<JSONObject> towerSuperList = new ArrayList<JSONObject>();

	public TowerSuperDialog(Drawable title, boolean isBig) {
		super(title, isBig);
		listView = new ListView(775, 380);
		listView
				.setSize(775, 380);
		listView.setPosition(
				(bgGroup.getWidth() - listView.getWidth()) / 2, 20);
		bgGroup.addActor(listView);

		Label moreLabel = new Label("每天24点更新数据,请在下一日之前领取奖励",SkinFactory.getSkinFactory().getSkin(),"green");
		moreLabel.layout();
		moreLabel.pack();
		moreLabel.setPosition(listView.getX()
				+ (listView.getWidth() - moreLabel.getWidth()) / 2, listView
				.getY()
				+ 14 + listView.getHeight());
		bgGroup.addActor(listView);
		bgGroup.addActor(moreLabel);
		
		initData();
	}

	private void initData() {
		GameManager.getIntance().startThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// On a timeout only the stack trace is printed and nothing is posted, so the
					// list stays empty.
					final JSONObject towerSuperObject = (JSONObject) GameManager.getIntance().post("towerSupers", 0);
					try {
						Gdx.app.postRunnable(new Runnable() {
							
							@Override
							public void run() {
								// A reply without the arrays leaves the list empty.
								JSONArray array = new JSONArray();
								try {
									array = towerSuperObject.getJSONArray("towerSuper");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									huodong = towerSuperObject.getJSONArray("huodong");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// An entry that fails to read as an object is skipped, and the
								// rest are still added.
								for(int i = 0;i < array.size();i++){
									try {
										towerSuperList.add(array.getJSONObject(i));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Built only after both fields are set, because the adapter takes
								// huodong in its constructor.
								towerSuper();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	@Override
	public void hide() {
		// The home screen is updated before the dialog closes, so it reflects any reward claimed
		// here.
		HomeScreen.getInstance().update();
		super.hide();
	}

	/**
	 * Makes a new adapter from the whole list on each call and replaces the one on the list view,
	 * so a repeated call does not duplicate rows.
	 */
	public void towerSuper() {

		CrazerAdapter adapter = new CrazerAdapter(1,huodong);
		for (int i = 0; i < towerSuperList.size(); i++) {
			adapter.addItem(towerSuperList.get(i));
		}
		listView.setMarginX(20);
		listView.setAdapter(adapter, 3);

	}
}
