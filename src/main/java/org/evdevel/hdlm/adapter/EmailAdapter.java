/*
 * Builds one row per mail item from JSON, showing title, sender nickname and date, plus view and
 * delete buttons. The stage supplied through setStage hosts the detail dialog and the delete
 * confirmation, so it must be set before any button is clicked. The label and button fields are
 * reassigned for every row, but the click listeners capture the row's own data object, so each
 * button acts on its own mail.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.dialogs.CheckEmailDailog;
import org.evdevel.hdlm.dialogs.MessageDialog;

public class EmailAdapter extends Adapter<JSONObject> {
	private Label date;
	private TextImageButton delete;
	private Label sender;
	/**
	 * Target for the dialogs opened from the row buttons.
	 */
	private Stage stage;
	private Label title;
	private TextImageButton view;
	public Stage getStage() {
		return stage;
	}

	@Override
	public Actor getView(int position) {
		// Expects the keys "title", "nickname", "date", "content", "from" and "id" in each item.
		final JSONObject data = getItem(position);
		LinearGroup row = new LinearGroup(0);
		row.setGravity(Align.center);
		// The column widths 160 + 120 + 120 + 298 sum to the row width of 708.
		row.setSize(708, 58);
		row.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		LinearGroup col1 = new LinearGroup(1);
		col1.setSize(160, 58);
		LinearGroup col2 = new LinearGroup(0);
		col2.setSize(120, 58);
		LinearGroup col3 = new LinearGroup(0);
		col3.setSize(120, 58);

		// 信件标题
		try {
			title = new Label(data.getString("title"), SkinFactory.getSkinFactory()
					.getSkin());
			title.setWrap(false);
			// The width is fixed and wrapping is off so that a long title is cut with an ellipsis
			// inside its 160-wide column.
			title.setWidth(150);
			title.setEllipse(true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		title.setFontScale(0.8f);

		// 发信人昵称
		try {
			sender = new Label(data.getString("nickname"), SkinFactory.getSkinFactory()
					.getSkin());
			sender.setEllipse(true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sender.setFontScale(0.8f);

		// 发信时间
		try {
			date = new Label(data.getString("date"), SkinFactory.getSkinFactory()
					.getSkin());
			date.setEllipse(true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		date.setFontScale(0.8f);

		// 查看信件
		TextureRegion viewTex = SkinFactory.getSkinFactory().getDrawable("53",
				TextureRegion.class);
		view = new TextImageButton(viewTex, SkinFactory.getSkinFactory().getSkin(),
				"blue_small");

		// 删除信件
		TextureRegion deleteTex = SkinFactory.getSkinFactory().getDrawable("54",
				TextureRegion.class);
		delete = new TextImageButton(deleteTex, SkinFactory.getSkinFactory().getSkin(),
				"blue_small");

		LinearGroup col4 = new LinearGroup(0);
		col4.setSize(298, 58);
		col4.setMargin(40);
		col4.setGravity(Align.center);
		col4.addActor(view);
		col4.addActor(delete);

		view.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {

				try {
					// Opens the full mail on the stage, passing the sender id and nickname along
					// with the title and content.
					new CheckEmailDailog(null,data.getString("title"),
							data.getString("content"),data.getInt("from"),data.getString("nickname")).show(stage);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		delete.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				MessageDialog dialog = MessageDialog.make("确定", "取消", "确认要删除么？");
				dialog.show(stage);
				// Only the left ("确定") button sends the delete request; the other button just
				// closes the dialog.
				dialog.setLeftClickListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
				
						new Thread(){
							public void run() {
								try {
									JSONObject request = new JSONObject();
									
								// The server identifies the mail by its numeric id.
								request.put("id",data.getInt("id"));
									JSONObject obj = (JSONObject) Game.getIntance().post("deletemail",request);
									if(obj.getBoolean("succuess")){
										Game.getIntance().showToast("成功删除邮件");
										// The row is dropped from the list only after the server
										// confirms the deletion.
										removeItem(data);
									}else{
										Game.getIntance().showToast("删除失败！");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							};
						}.start();
						
					}
				});
			}
		});

		col1.addActor(title);
		col2.addActor(sender);
		col3.addActor(date);

		row.addActor(col1);
		row.addActor(col2);
		row.addActor(col3);
		row.addActor(col4);
		return row;
	}

	public void setStage(Stage stage) {
		this.stage = stage;
	}

}
