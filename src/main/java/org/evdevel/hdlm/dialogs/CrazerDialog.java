/*
 * Uses the same list-and-notice layout as the compest dialog, but loads from the crazers request
 * and passes mode 0 to CrazerAdapter. Here both arrays are read on the worker thread, so a
 * JSONException on either one skips the posted runnable and the list stays empty. Only the row
 * copy and crazer run on the render thread.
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

public class CrazerDialog extends BaseUIDialog2 {

	private ListView listView;

	private List<JSONObject> crazerList = new ArrayList<JSONObject>();

	/**
	 * Public, and written on the worker thread just before the runnable is posted, so crazer finds
	 * it set.
	 */
	public JSONArray huodong;

	public CrazerDialog(Drawable title, boolean isBig) {
		super(title, isBig);
		listView = new ListView(775, 380);
		listView.setSize(775, 380);
		listView.setPosition((bgGroup.getWidth() - listView.getWidth()) / 2, 20);
		bgGroup.addActor(listView);

		Label lb = new Label("每天24点更新数据,请在下一日之前领取奖励", SkinFactory.getSkinFactory().getSkin(), "green");
		lb.layout();
		lb.pack();
		// Center the packed label horizontally just above the list
		lb.setPosition(listView.getX() + (listView.getWidth() - lb.getWidth()) / 2, listView.getY() + 14 + listView.getHeight());
		bgGroup.addActor(lb);

		initData();
	}

	private void initData() {
		GameManager.getIntance().startThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject object = (JSONObject) GameManager.getIntance().post("crazers", 0);
					try {
						JSONArray crazerArray = object.getJSONArray("crazer");
						huodong = object.getJSONArray("huodong");
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								// A row that fails to parse is printed and skipped; the other rows
								// still load.
								for (int i = 0; i < crazerArray.length(); i++) {
									try {
										crazerList.add(crazerArray.getJSONObject(i));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								crazer();
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (TimeroutException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Builds a fresh adapter from every collected row plus huodong and replaces any previous
	 * adapter on the list.
	 */
	public void crazer() {
		CrazerAdapter adapter = new CrazerAdapter(0, huodong);
		for (int i = 0; i < crazerList.size(); i++) {
			adapter.addItem(crazerList.get(i));
		}
		listView.setMarginX(20);
		listView.setAdapter(adapter, 3);
	}

	@Override
	public void hide() {
		// The home screen is refreshed before the base class hides the dialog.
		HomeScreen.getInstance().update();
		super.hide();
	}
}
