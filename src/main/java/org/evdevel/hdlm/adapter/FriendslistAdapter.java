/*
 * Builds one list row per friend record: avatar, nickname, a power value, an online/offline label
 * and three action buttons. The row reads the record's "status", "nickname" and "zhanli" fields,
 * and the buttons send its "id" to the server. The spar button fetches the friend's cards on a
 * worker thread and then switches screens on the render thread. The delete button asks for
 * confirmation, posts "delfriend" and removes the record once the server reports success. The
 * email button opens a compose dialog; both dialogs are shown on the stage most recently passed to
 * setStage.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.dialogs.MessageDialog;
import org.evdevel.hdlm.dialogs.WriteEmailDialog;
import org.evdevel.hdlm.screens.CoreScreen;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.UpdateDailyProcess;

public class FriendslistAdapter extends Adapter<JSONObject>{
	private Stage stage;
	/**
	 * These widget fields are reassigned on every getView call, so they refer to the last row
	 * built; the listeners use the captured record instead of these fields.
	 */
	private Label nameLabel;
	private Label statusLabel;
	private TextImageButton emailButton;
	private TextImageButton qiecuoButton;
	private TextImageButton deleteButton;
	/**
	 * Set from the row's "status" field and read a few lines later in the same getView call to
	 * pick the label's text and colour.
	 */
	private boolean online;
	public FriendslistAdapter() {
		super();
	}
	public Stage getStage() {
		return stage;
	}


	@Override
	public Actor getView(int position) {
		// Final so that the three click listeners can capture the record for this row.
		final JSONObject data = getItem(position);
		try {
			online = data.getBoolean("status");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		LinearGroup root = new LinearGroup(0);
		root.setSize(580, 60);
		root.setGravity(Align.center | Align.top);
		root.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		Image avatar = new Image(SkinFactory.getSkinFactory().getDrawable("164"));
		avatar.setSize(60, 60);
		root.addActor(avatar);
		
		LinearGroup vg = new LinearGroup(1);
		vg.setGravity(Align.center | Align.top);
		vg.setWidth(240);
		try {
			// If "nickname" is missing, the exception is printed and nameLabel is not replaced for
			// this row.
			nameLabel = new Label(data.getString("nickname"), SkinFactory.getSkinFactory().getSkin());
			nameLabel.setFontScale(.8f);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		LinearGroup hg = new LinearGroup(0);
		hg.setGravity(Align.center | Align.top);
		hg.setWidth(210);
		Label zl = new Label("战斗力", SkinFactory.getSkinFactory().getSkin());
		zl.setFontScale(.8f);
		zl.setWidth(60);
		zl.setColor(Color.GREEN);
		hg.addActor(zl);
		try {
			// The int is turned into text by concatenation; if "zhanli" is missing, no number
			// label is added to the group.
			Label zlde = new Label(data.getInt("zhanli") + "", SkinFactory.getSkinFactory().getSkin());
			zlde.setFontScale(.8f);
			zlde.setColor(Color.YELLOW);
			zlde.setAlignment(Align.left);
			zlde.setEllipse(true);
			zlde.setWidth(120);
			hg.addActor(zlde);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The placeholder text is replaced just below by the online or offline text, chosen by the
		// status flag.
		statusLabel = new Label("  ", SkinFactory.getSkinFactory().getSkin());
		statusLabel.setFontScale(.8f);
		statusLabel.setWidth(20);
		statusLabel.setAlignment(Align.left | Align.bottom);
		if(online){
			statusLabel.setColor(Color.GREEN);
			statusLabel.setText("在线");
		}else{
			statusLabel.setColor(Color.RED);
			statusLabel.setText("离线");
		}
		hg.addActor(statusLabel);
	
		
		vg.addActor(nameLabel);
		vg.addActor(hg);
		
		
		root.addActor(vg);
		LinearGroup mhg = new LinearGroup(0);
		mhg.setSize(252, 60);
		mhg.setGravity(Align.center | Align.bottom);
		mhg.setMargin(20);
		TextureRegion emailTex = SkinFactory.getSkinFactory().getDrawable("33", TextureRegion.class);
		emailButton = new TextImageButton(emailTex, SkinFactory.getSkinFactory().getSkin(), "blue_small");
		TextureRegion qiecuoTex = SkinFactory.getSkinFactory().getDrawable("34", TextureRegion.class);
		qiecuoButton = new TextImageButton(qiecuoTex, SkinFactory.getSkinFactory().getSkin(), "blue_small");
		TextureRegion deleteTex = SkinFactory.getSkinFactory().getDrawable("35", TextureRegion.class);
		deleteButton = new TextImageButton(deleteTex, SkinFactory.getSkinFactory().getSkin(), "red");
		emailButton.setScale(0.9f);
		mhg.addActor(emailButton);
		qiecuoButton.setScale(0.9f);
		mhg.addActor(qiecuoButton);
		deleteButton.setScale(0.9f);
		mhg.addActor(deleteButton);
		root.addActor(mhg);
		
		
		qiecuoButton.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The request runs off the render thread; the screen change is posted back with
				// postRunnable because libGDX scene and screen changes belong on the render
				// thread.
				Game.getIntance().startThread(new Runnable() {

					@Override
					public void run() {
						try {
							// Any failure here, including a timeout or a reply that is not a
							// JSONArray, is caught below, and the screen does not change.
							JSONArray array = (JSONArray) Game.getIntance().post("getEnmeyCards", data.getInt("id"));
							// Bundles the enemy's cards, the friend's record and pk=true as the
							// single argument that CoreScreen receives.
							final JSONObject obj = new JSONObject();
							obj.put("cardsInfo", array);
							obj.put("enemyUserInfo", data);
							obj.put("pk", true);
							
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									// The current map is set before the CoreScreen is constructed.
									Singleton.getIntance().setCurMap(7);
									GameManager.getIntance().change(
											new CoreScreen(obj, 1), LoadType.DISS_LOAD,2, true);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				// Runs on the click itself, right after the thread starts, whether or not the
				// request later succeeds.
				UpdateDailyProcess.update(9, 1);
			}
		});
		
		deleteButton.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				MessageDialog msgDialog = MessageDialog.make("确定", "取消", "确认要删除么？");
				msgDialog.show(stage);
				// Only the left (confirm) button gets a listener here.
				msgDialog.setLeftClickListener(new SingleClickListener() {
					
					@Override
					public void onClick(InputEvent event, float x, float y) {
						new Thread(){
							public void run(){
								JSONObject object = new JSONObject();
								try {
									object.put("you_id", data.getInt("id"));
									object.put("my_id", Singleton.getIntance().getUserData().getId());
									// The reply is cast to JSONObject and its "succuess" key is
									// read exactly as spelled; any exception skips both toasts.
									final boolean boo =((JSONObject) Game.getIntance().post("delfriend", object)).getBoolean("succuess");
									// The reply is shown on the render thread.
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											if(boo){
												Game.getIntance().showToast("已经删除此好友");
												// Removes the same record object this row was built
												// from.
												removeItem(data);
											}else
												Game.getIntance().showToast("请求失败!");
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							};
						}.start();
					}
				});
			}
		});
		
		emailButton.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				try {
					// Passes the friend's id and nickname to the dialog; if either field is
					// missing, the dialog is not opened.
					WriteEmailDialog msgDialog = new WriteEmailDialog(null, data.getInt("id"), data.getString("nickname"));
					msgDialog.show(stage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		return root;
	}

	public void setStage(Stage stage) {
		this.stage = stage;
	}

}
