/*
 * Builds one recommended-player row per JSON object: a head image, the nickname above a
 * combat-power line, an online or offline status in green or red, and an add button. Clicking the
 * button sends an addfriend request on a thread started through Game. It then moves back to the
 * render thread with Gdx.app.postRunnable to show a toast chosen by the reply's flags value. The
 * label and button fields are overwritten on each getView call, so they refer only to the most
 * recently built row.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;

public class RecommendFriends extends Adapter<JSONObject> {
	private Image headImg;
	private Label nameLabel;
	private Label zhanliLabel;
	private Label statusLabel;
	private TextImageButton addButton;
	private Label shujuLabel;
	/**
	 * Kept as a field, so a row whose status can't be read reuses the value from the row built
	 * before it. Before any row it is false, which shows as offline.
	 */
	private boolean online;
	JSONObject payload = new JSONObject();
	@Override
	public Actor getView(final int position) {
		final JSONObject obj = getItem(position);
		try {
			online = obj.getBoolean("status");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		LinearGroup mainGroup = new LinearGroup(0);
		mainGroup.setSize(580, 60);
		mainGroup.setGravity(Align.center | Align.top);
		mainGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		headImg = new Image(SkinFactory.getSkinFactory().getDrawable("164"));
		headImg.setSize(60, 60);
		mainGroup.addActor(headImg);

		LinearGroup statusLeft = new LinearGroup(1);
		statusLeft.setSize(150, 60);
		statusLeft.setGravity(Align.top);
		try {
			nameLabel = new Label(obj.getString("nickname"), SkinFactory
					.getSkinFactory().getSkin());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nameLabel.setFontScale(0.8f);
		
		LinearGroup zhanliLeft = new LinearGroup(0);
		zhanliLeft.setGravity(Align.center | Align.top);
		zhanliLeft.setWidth(150);
		
		zhanliLabel = new Label("战斗力",
				SkinFactory.getSkinFactory().getSkin());
		zhanliLabel.setWidth(60);
		zhanliLabel.setFontScale(0.8f);
		zhanliLabel.setColor(Color.GREEN);
		
		try {
			shujuLabel = new Label(obj.getInt("zhanli")+"",
					SkinFactory.getSkinFactory().getSkin());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		shujuLabel.setFontScale(0.8f);
		shujuLabel.setWidth(90);
		shujuLabel.setColor(Color.YELLOW);
		
		LinearGroup statusRight = new LinearGroup(0);
		statusRight.setGravity(Align.center);
		statusRight.setSize(200, 60);
		statusLabel = new Label("", SkinFactory.getSkinFactory()
				.getSkin());
		
		if (online) {
			statusLabel.setText("在线");
			statusLabel.setColor(Color.GREEN);
		}else{
			statusLabel.setText("离线");
			statusLabel.setColor(Color.RED);
		}
		statusLabel.setFontScale(0.8f);
		zhanliLeft.addActor(zhanliLabel);
		zhanliLeft.addActor(shujuLabel);
		statusRight.addActor(statusLabel);
		statusLeft.addActor(nameLabel);
		statusLeft.addActor(zhanliLeft);
		mainGroup.addActor(statusLeft);
		mainGroup.addActor(statusRight);

		TextureRegion addImg = SkinFactory.getSkinFactory().getDrawable("27", TextureRegion.class);
		LinearGroup addGroup = new LinearGroup(1);
		addGroup.setSize(120, 60);
		addButton = new TextImageButton(addImg, SkinFactory.getSkinFactory().getSkin(), "blue_big");
		addButton.setSize(75, 30);
		addButton.setScale(0.8f);
		addButton.pack();
		addButton.padLeft(100);
		
		addButton.addListener(new SingleClickListener(){
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The network post runs off the render thread. A failed post or an unreadable id
				// is only printed, so no toast appears.
				Game.getIntance().startThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject request = new JSONObject();
							// you_id is the recommended player's id, read from this row's object,
							// which the listener captures as final.
							request.put("you_id", obj.getInt("id"));
							final JSONObject response = (JSONObject) Game.getIntance().post("addfriend", request);
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									try {
										// flags 0 means already a friend, 1 means added and 2
										// means failed; any other value shows nothing.
										switch (response.getInt("flags")) {
										case 0:
											GameManager.getIntance().showToast("对方已经是你的好友！");
											break;
										case 1:
											GameManager.getIntance().showToast("添加成功！");
											break;
										case 2:
											GameManager.getIntance().showToast("添加失败！");
											break;

										default:
											break;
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
		});
		addGroup.addActor(addButton);
		mainGroup.addActor(addGroup);
		return mainGroup;
	}

}
