/*
 * Chat window showing a bordered message list above a text box and send button. The constructor
 * builds both groups, then fetches chat history on a worker thread and adds its rows to the
 * adapter on the libGDX render thread. Sending checks the text, posts it as a "chat" JSON message
 * and echoes it into the list; messages pushed to chat() are appended the same way. Every list
 * item is a String array of sender, time and content, read by index in getView.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.utils.SkinFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.utils.MinGanCi;
import org.evdevel.hdlm.utils.Singleton;

/**
 * 
 * 文件名称:				ChatDialog
 * 内容摘要:			 	聊天窗口 
 *
 */
public class ChatDialog extends BaseUIDialog {
	private EditView editView;
	private TextButton sendButton;
	private ListView listView;
	private ChatAdapter adapter;

	public ChatDialog() {
		super(SkinFactory.getSkinFactory().getDrawable("288"));

		bgGroup.addActor(makeChatInfoGroup());
		bgGroup.addActor(makeChatInpGroup());
		// Runs after makeChatInfoGroup, so adapter is already assigned when the posted history
		// rows arrive.
		startThread();
	}

	private LinearGroup makeChatInfoGroup() {
		LinearGroup group = new LinearGroup(1);
		group.setBackground(new NinePatchDrawable(new NinePatch(SkinFactory.getSkinFactory().getDrawable("95", TextureRegion.class), 20, 20, 20, 20)));
		group.setSize(800, 330);
		// Centres the 800-wide group horizontally; with a background 960 wide it sits at x = (960
		// - 800) / 2 = 80.
		group.setPosition((bgGroup.getWidth() - group.getWidth()) / 2, 130);

		listView = new ListView(760, 310);
		adapter = new ChatAdapter();

		listView.setAdapter(adapter);

		group.addActor(listView);
		return group;
	}

	private LinearGroup makeChatInpGroup() {
		LinearGroup group = new LinearGroup(1);
		LinearGroup inputGroup = new LinearGroup(0);
		editView = new EditView("", SkinFactory.getSkinFactory().getSkin(),Game.getIntance().keyBoardInterface);
		editView.setSize(700, 52);
		inputGroup.addActor(editView);
		inputGroup.setSize(700, 52);
		inputGroup.setPosition(0, 0);
		group.superAddActor(inputGroup);

		sendButton = new TextButton("发送", SkinFactory.getSkinFactory().getSkin());
		sendButton.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
				String text = editView.getText();
				// Empty text and text flagged by MinGanCi only raise a toast and leave the box
				// unchanged.
				if (text.equals("")) {
					GameManager.getIntance().showToast("请至少输入一个字符");

				} else if (MinGanCi.isMinGan(text)) {
					GameManager.getIntance().showToast("你输入的内容包含敏感词汇");
				}

				else if (!text.equals("") && !MinGanCi.isMinGan(text)) {
					// The box is cleared before the JSON is built, so if a put throws, the typed
					// text is lost and nothing is echoed.
					editView.setText("");
					JSONObject object = new JSONObject();
					try {
						String nickname = Singleton.getIntance().getUserData().getNickname();
						object.put("user_name", nickname);// 发送人
						object.put("time", time);// 时间
						object.put("content", text);// 说话内容
						GameManager.getIntance().send("chat", object);
						getMessage(nickname, time, text);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		sendButton.setPosition(700, 0);
		group.superAddActor(sendButton);

		group.setSize(800, 50);
		group.setPosition(70, 70);
		return group;
	}

	private void startThread() {
		// 开启线程获取聊过记录
		GameManager.getIntance().startThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocking call made off the render thread; its result is cast to JSONArray,
					// and a timeout leaves the list with no history.
					final JSONArray array = (JSONArray) GameManager.getIntance().post("chatHistory", 0);
					// Adapter changes go through Gdx.app.postRunnable so they happen on the render
					// thread that draws the list.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < array.length(); i++) {
								try {
									JSONObject jsonObject = array.getJSONObject(i);
									// History rows use the key "name" for the sender, while
									// outgoing messages use "user_name"; a row missing any key is
									// skipped by the catch.
									adapter.addItem(new String[] { jsonObject.getString("name"), jsonObject.getString("time"), jsonObject.getString("content") });
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}

						}
					});
					
				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 发送人 ，时间 ，说话内容
	@Request("chat")
	public void chat(@Param("user_name") String userName, @Param("time") String time, @Param("content") String content) {
		// Receives a pushed "chat" message whose parameter names match the keys the send button
		// writes, and appends it like a local one.
		System.out.println("name111111111=" + userName);
		// The pushed "time" fills the time slot of the item.
		getMessage(userName, time, content);
	}

	class ChatAdapter extends Adapter<String[]> {

		@Override
		public Actor getView(int position) {
			String[] item = getItem(position);
			Table table = new Table();
			// The header reads sender, a space, time and "说:"; for example {"A", "12:00:01", "hi"}
			// gives "A 12:00:01说:" in the yellow style.
			Label label = new Label(item[0] + " " + item[1] + "说:", SkinFactory.getSkinFactory().getSkin(), "yellow");
			label.setAlignment(Align.left);

			Label contentLabel = new Label(item[2], SkinFactory.getSkinFactory().getSkin());
			contentLabel.setAlignment(Align.left);
			contentLabel.setWrap(true);
			table.superAdd(label).left().top().row();
			table.superAdd(contentLabel).padLeft(10).top().left().width(750);
			table.layout();
			table.pack();
			return table;
		}
	}

	public void getMessage(String... msg) {
		// Varargs lets callers pass sender, time and content directly; they are stored as one
		// array item, so exactly that order is required.
		adapter.addItem(msg);
	}
}
