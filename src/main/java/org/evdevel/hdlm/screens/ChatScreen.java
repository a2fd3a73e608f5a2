/*
 * A chat room screen with a scrolling message list, a text box and a send button. Send rejects
 * empty text and text that MinGanCi flags, clears the box, and sends a "chat" JSON message through
 * Game.send. Messages enter the list only two ways: from the history loaded during build and
 * through chat(), which is bound to incoming "chat" requests. ChatAdapter turns each {name, time,
 * content} array into a two-line table.
 */
package org.evdevel.hdlm.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.ScrollPane;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.evdevel.hdlm.utils.MinGanCi;
import org.evdevel.hdlm.utils.Singleton;

public class ChatScreen extends UIScreen {
	ListView listView;
	TextButton sendButton;
	EditView editView;
	ChatAdapter adapter;
	
	@Override
	protected void build() {
		super.build();
		adapter = new ChatAdapter();
		sendButton = Tools.createTextButton("发送", SkinFactory.getSkinFactory().getSkin());
		listView = new ListView(830, 350);
		adapter = new ChatAdapter();
		listView.setAdapter(adapter);
		listView.getGridLayout().setStyle(SkinFactory.getSkinFactory().getSkin().get(ScrollPane.ScrollPaneStyle.class));
		
		sendButton.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The time is the client's clock at the moment of sending, in 24-hour form such as
				// "14:05:09".
				String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
				String content =  editView.getText();
				// Only exactly empty text is rejected; a string of spaces passes.
				if(content.equals("")){
					Game.getIntance().showToast("请至少输入一个字符");
				}else if(MinGanCi.isMinGan(content)){
					Game.getIntance().showToast("您输入的内容包含敏感词");
				}else{
					// The box is cleared before the JSON is built, so it stays cleared even if
					// building fails.
					editView.setText("");
					
					JSONObject object = new JSONObject();
					try {
						object.put("user_name", Singleton.getIntance().getUserData().getNickname());
						object.put("time", time);
						object.put("content", content);
						
						// The sent message is not added to the list here.
						Game.getIntance().send("chat", object);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		FrameDivision division = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		division.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class), 1f);
		division.setSize(900, 450);
		// The frame is centred in the background, then moved 30 units lower, since scene2d's y
		// axis points up.
		division.setPosition((uiBackgroud.getWidth()-division.getWidth())/2, (uiBackgroud.getHeight()-division.getHeight())/2-30);
		uiBackgroud.addActor(division);
		
		FrameDivision listFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "42");
		listFrame.setSize(850, 360);
		// row() ends the row, so the input row below sits under the list frame.
		division.add(listFrame).padBottom(20).row();
		listFrame.add(listView).row().expand();
		
		Table inputTable = new Table(850,40);
		division.add(inputTable);

		// editView is created after the click listener above. That works because the listener
		// reads the field only when clicked.
		editView = new EditView("", SkinFactory.getSkinFactory().getSkin(), Game.getIntance().keyBoardInterface);
		editView.setSize(730, 45);
		inputTable.add(editView).padRight(40);
		inputTable.add(sendButton);
		
		// post blocks, so the history is fetched on a worker thread and the list is filled on the
		// render thread.
		Game.getIntance().startThread(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONArray array = (JSONArray) Game.getIntance().post("chatHistory", 0);
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// History entries use the key "name" where outgoing messages use
							// "user_name". An entry that fails to parse is printed and skipped,
							// and the rest are still added.
							for (int i = 0; i < array.length(); i++) {
								try {
									JSONObject jsonObject = array.getJSONObject(i);
									adapter.addItem(new String[]{jsonObject.getString("name"), jsonObject.getString("time"), jsonObject.getString("content")});
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
				} catch (TimeroutException e) {
					// After a timeout the list stays empty and no toast is shown.
					e.printStackTrace();
				}
			}
		});
	}
	
	@Request("chat")
	public void chat(@Param("user_name")String userName ,@Param("time")String time, @Param("content")String content){
		getMessage(userName,time, content);
	}
	
	/**
	 * The arguments themselves become the item. getView reads indices 0 to 2, so fewer than three
	 * strings would fail there.
	 */
	public void getMessage(String...strings){
		adapter.addItem(strings);
	}
	
	class ChatAdapter extends Adapter<String[]>{

		@Override
		public Actor getView(int position) {
			String[] item = getItem(position);
			Table table = new Table();
			// Gives a yellow header such as "user 14:05:09说 :".
			Label userNameLabel = new Label(item[0]+" "+item[1]+"说 :",SkinFactory.getSkinFactory().getSkin(), "yellow");
			userNameLabel.setAlignment(Align.left);
			Label contentLabel = new Label(item[2], SkinFactory.getSkinFactory().getSkin());
			contentLabel.setAlignment(Align.left);
			contentLabel.setWrap(true);
			
			table.superAdd(userNameLabel).left().top().row();
			// Wrapping at width 750 breaks long messages into lines inside the 830-wide list.
			table.superAdd(contentLabel).padLeft(10).top().left().width(750);
			table.layout();
			// Laying out and packing before returning makes the table report its real wrapped
			// height.
			table.pack();
			return table;
		}
	}

	@Override
	public Object setTitle() {
		// This title string is what the base screen receives as the chat room's title.
		return "聊天室";
	}
}
