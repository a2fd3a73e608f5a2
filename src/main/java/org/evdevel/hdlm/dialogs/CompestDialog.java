/*
 * Shows a list of entries fetched from the server, with a fixed notice above it saying data resets
 * at 24:00 each day. The constructor lays out the list and the label, then initData sends
 * requestCompest on a worker thread. On the render thread, the reply's compest array fills
 * compestList and its huodong array is kept, and compest then builds a CrazerAdapter in mode 2.
 * Hiding the dialog refreshes the home screen first.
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

public class CompestDialog extends BaseUIDialog2 {
	private ListView listView;
	private List<JSONObject> compestList = new ArrayList<JSONObject>();
	private JSONArray huodong;
	public CompestDialog(Drawable title, boolean isBig) {
		super(title, isBig);
		listView = new ListView(775, 380);
		listView.setSize(775, 380);
		listView.setPosition((bgGroup.getWidth() - listView.getWidth()) / 2, 20);
		bgGroup.addActor(listView);
		
		Label lb = new Label("每天24点更新数据,请在下一日之前领取奖励", SkinFactory.getSkinFactory().getSkin(), "green");
		lb.layout();
		// Packed first so getWidth gives the text width needed to center it; the label sits 14
		// above the list's top edge.
		lb.pack();
		lb.setPosition(listView.getX()+(listView.getWidth()-lb.getWidth())/2, listView.getY()+14+listView.getHeight());
		bgGroup.addActor(lb);
		
		initData();
	}
	/**
	 * Runs once the reply is parsed; huodong must already be set, because it is passed to the
	 * adapter as is.
	 */
	private void compest() {
		CrazerAdapter adapter = new CrazerAdapter(2,huodong);
		for (int i = 0; i < compestList.size(); i++) {
			adapter.addItem(compestList.get(i));
		}
		listView.setMarginX(20);
		listView.setAdapter(adapter, 3);
	}
	private void initData() {
		GameManager.getIntance().startThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject compestObject = (JSONObject) GameManager.getIntance().post("requestCompest",0);
					try {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								JSONArray compest=null;
								// Each array is read in its own try, so a missing huodong does not
								// stop the compest rows from loading.
								try {
									compest = compestObject.getJSONArray("compest");
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								try {
									huodong = compestObject.getJSONArray("huodong");
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								for (int i = 0; i < compest.size(); i++) {
									try {
										compestList.add(compest.getJSONObject(i));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								compest();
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
		// The home screen is refreshed before the base class hides the dialog.
		HomeScreen.getInstance().update();
		super.hide();
	}
}
