/*
 * Builds one list row for each friend-search result held as a JSON item, showing an avatar, the
 * nickname, a "zhanli" number, an online/offline label and an add button. Clicking the button runs
 * an "addfriend" post with the item's "id" through Game.startThread, then hands the response back
 * with Gdx.app.postRunnable, which shows a toast picked by the response "flags". The label and
 * button fields are overwritten on every getView call, so they refer to the most recently built
 * row.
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

/**
 * 搜索好友
 *
 */
public class SearchFreindsAdapter extends Adapter<JSONObject>{
	private TextImageButton addButton;
	private Label nameLabel,statusLabel;
	
	@Override
	public Actor getView( int position) {
		// Declared final because the click listener's nested runnables capture it and read "id"
		// only when the button is clicked.
		final JSONObject obj = getItem(position);
		// 0 = horizontal, 1 = vertical
		LinearGroup group = new LinearGroup(0);
		// The 580-wide row is laid out horizontally as the 60-wide avatar, the 200-wide text
		// column, the 160-wide status box and then the add button.
		group.setSize(580,60);
		group.setGravity(Align.center | Align.top);
		group.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("164"));
		image.setSize(60, 60);
		group.addActor(image);
		
		// Vertical column that stacks the nickname above the "zhanli" line.
		LinearGroup group1 = new LinearGroup(1);
		group1.setGravity(Align.top);
		group1.setWidth(200);
		try {
			nameLabel = new Label(obj.getString("nickname"),SkinFactory.getSkinFactory().getSkin());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nameLabel.setFontScale(0.8f);
		
		LinearGroup group2 = new LinearGroup(0);
		group2.setWidth(150);
		Label zhanliLabel = new Label("战斗力",SkinFactory.getSkinFactory().getSkin());
		zhanliLabel.setWidth(60);
		zhanliLabel.setFontScale(0.8f);
		zhanliLabel.setColor(Color.GREEN);
		Label shujuLabel;
		try {
			// If "zhanli" is missing or not an int, the exception skips both addActor calls, so
			// the column shows the nickname with no number line under it.
			shujuLabel = new Label(obj.getInt("zhanli")+"",SkinFactory.getSkinFactory().getSkin());
			shujuLabel.setFontScale(0.8f);
			shujuLabel.setWidth(90);
			shujuLabel.setColor(Color.YELLOW);
			group2.addActor(zhanliLabel);
			group2.addActor(shujuLabel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LinearGroup group3 = new LinearGroup(0);
		group3.setGravity(Align.center);
		group3.setSize(160, 60);
		
		try {
			// A true "status" gives a green 在线 label and false gives a red 离线 label.
			if(obj.getBoolean("status")){
				statusLabel = new Label("在线",SkinFactory.getSkinFactory().getSkin());
				statusLabel.setColor(Color.GREEN);
			}else{
				statusLabel = new Label("离线",SkinFactory.getSkinFactory().getSkin());
				statusLabel.setColor(Color.RED);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		statusLabel.setFontScale(0.8f);
		group3.addActor(statusLabel);
		
		group1.addActor(nameLabel);
		group1.addActor(group2);
		group.addActor(group1);
		group.addActor(group3);
		
		TextureRegion region = SkinFactory.getSkinFactory().getDrawable("27", TextureRegion.class);
		addButton = new TextImageButton(region, SkinFactory.getSkinFactory().getSkin(),"blue_big");
		addButton.setSize(75,30);
		addButton.setScale(0.8f);
		addButton.pack();
		addButton.padLeft(40);
		addButton.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The post runs through startThread so the click handler does not wait on the
				// network. Scene2d is not thread-safe, so the toast is shown from a runnable given
				// to Gdx.app.postRunnable, which runs it on the rendering thread.
				Game.getIntance().startThread(new Runnable() {
					public void run() {
						try {
							JSONObject request = new JSONObject();
							request.put("you_id", obj.getInt("id"));
							final JSONObject response = (JSONObject)Game.getIntance().post("addfriend", request);
							Gdx.app.postRunnable(new Runnable() {
								public void run() {
									try {
										// A flags value of 0 means already a friend, 1 means added
										// and 2 means failed; any other value shows no toast.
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
		group.addActor(addButton);
		return group;
	}
	
}
