/*
 * Recharge dialog: a background panel, a title label and a list filled from the shop rows with
 * type=3. Rows are queried on a worker thread and handed to the render thread, where the adapter
 * is filled and only then attached to the list. Closing refreshes the home screen unless opened
 * from the menu shop, and refreshes any temporary shop dialog's money.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.hdlm.adapter.ChongzhiAdapter;
import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Dao;

public class ChongzhiDialog  extends BaseUIDialog{
private SkinFactory factory;
private Dao dao;
private ChongzhiAdapter adapter;
private ListView listView;
/**
 * True when opened from the menu shop; hide() then skips the home-screen update.
 */
private boolean isMenuShop;
	public ChongzhiDialog(boolean isMenuShop) {
		super(SkinFactory.getSkinFactory().getDrawable("chongzhi"));
		this.isMenuShop=isMenuShop;
		factory = SkinFactory.getSkinFactory();
		dao = new Dao();
		Image image = new Image(factory.getDrawable("52"));// 刷新背景
		image.setSize(800, 340);
		image.setPosition(80, 80);
		bgGroup.addActor(image);

		listView = new ListView(760, 320);
		listView.setPosition(100, 90);
		listView.setMarginY(15);
		bgGroup.addActor(listView);// 设置内容列表
		adapter = new ChongzhiAdapter();
		addData();

		
		Label label = new Label("充值", skinFactory.getSkin());
		label.setFontScale(1.3f);//放大1.3倍
		label.layout();
		label.pack();
		// Centres the title 10 left of the middle and 10 below the top; with a 960-wide background
		// and a 60-wide label, x = 480 - 30 - 10 = 440.
		label.setPosition(bgGroup.getWidth() / 2 - label.getWidth() / 2 - 10, bgGroup.getHeight() - label.getHeight() - 10);
		bgGroup.addActor(label);
	}

	private void addData() {
		Game.getIntance().startThread(new Runnable() {
			
			@Override
			public void run() {
				final JSONArray json = GameManager.getIntance().bridgeListener.getJson("select * from shop where type=3");
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {
						final List<JSONObject> list = new ArrayList<JSONObject>();
						// An element that fails getJSONObject is skipped, so the list may hold
						// fewer rows than json.size().
						for (int i = 0; i <json.size(); i++) {
							try {
								list.add(json.getJSONObject(i));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						adapter.setItems(list);
						// The adapter is attached only after its items are set, so the list stays
						// empty until the query returns.
						listView.setAdapter(adapter);
					}
				});
			}
		});
		
	}
	
	@Override
	public void hide() {
		if (!isMenuShop) {
			HomeScreen.getInstance().update();
		}
		if (HomeScreen.getInstance().getTempShopDialog() != null) {
			HomeScreen.getInstance().getTempShopDialog().updateMoney();
		}

		super.hide();
	}

	
	

}
