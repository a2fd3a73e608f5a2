/*
 * Builds a two-tab mail window whose shared content group holds either the inbox or the compose
 * form. Each tab click clears content and rebuilds that tab. Opening the inbox empties the
 * adapter, then fetches mail on a worker thread and adds each JSON object to the adapter on the
 * render thread. The compose form checks the body for emptiness and for sensitive words through
 * MinGanCi, asks for confirmation when the subject is empty, and then calls send, which posts to
 * the server and shows the result as a toast. show records the stage and hands it to the adapter;
 * the confirmation dialog opens on that stage.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.adapter.EmailAdapter;
import org.evdevel.hdlm.drawables.Toast;
import org.evdevel.hdlm.utils.MinGanCi;

public class EmailDialog extends BaseUIDialog {
	private ListView listView;
	private EmailAdapter adapter;
	
	private TitleBar titleBar;
	private TitleBarItem recItem,sendItem;
	private Group content,inboxGroup,sendGroup;
	/**
	 * Recipient id given to every send call, whether it comes through the confirmation dialog or
	 * directly.
	 */
	private int to;
	Stage stage;
	
	/**
	 * Drawable names for the inbox column headers; initInboxGroup builds one header cell for each
	 * entry.
	 */
	private String [] items = {"49","50","51"};
	
	/**
	 * In inbox mode the compose tab is hidden and only the inbox is built; otherwise the compose
	 * form is built and both tabs stay visible.
	 */
	public EmailDialog(boolean inbox ,int to) {  //默认写邮件 false  收件箱为true
		super(SkinFactory.getSkinFactory().getDrawable("47"));
		this.to = to;
		adapter = new EmailAdapter();
		
		titleBar = new TitleBar(true, true);
		titleBar.setPosition(80, 405);
		recItem = new TitleBarItem(new Label("收件箱", SkinFactory.getSkinFactory().getSkin(),"white"), SkinFactory.getSkinFactory().getSkin(),"big");
		recItem.setMarginTop(-10);
		titleBar.addTitleBarItem(recItem, false,20);
		sendItem = new TitleBarItem(new Label("写邮件", SkinFactory.getSkinFactory().getSkin(),"white"), SkinFactory.getSkinFactory().getSkin(),"big");
		titleBar.addTitleBarItem(sendItem, false, 20);
		bgGroup.addActor(titleBar);
		
		content = new Group();
		content.setSize(800, 340);
		content.setPosition((bgGroup.getWidth()-content.getWidth())/2,60);
		
		inboxGroup = new Group();
		inboxGroup.setSize(800, 340);

		sendGroup= new Group();
		sendGroup.setSize(800, 340);
		
		if(inbox){
			recItem.setSelected(true);
			sendItem.setVisible(false);
			sendItem.setSelected(false);
			initInboxGroup();
		}else{
			sendItem.setVisible(true);
			recItem.setSelected(false);
			initSendGroup();
		}
			
		bgGroup.addActor(content);
		sendItem.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Removes whichever tab is showing before sendGroup is added again, so content
				// holds a single tab group.
				content.clear();
				initSendGroup();
			}
		});
		
		recItem.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				content.clear();
				initInboxGroup();
				// Going back to the inbox hides the compose tab again, matching the state the
				// inbox-mode constructor sets up.
				sendItem.setVisible(false);
			}
		});

	}

	/**
	 * The server call runs on its own thread so the blocking post does not stall rendering.
	 * Results are applied through Gdx.app.postRunnable because the adapter feeds a scene2d
	 * ListView that must only change on the render thread. Any failure is printed and the list
	 * keeps whatever it already holds.
	 */
	private void addEmail(){
		new Thread(){
			public void run() {
				try{
					// The reply is cast to JSONArray; a reply of any other type throws here, and
					// the outer catch prints it.
					final JSONArray array = (JSONArray)Game.getIntance().post("getemail", "");
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							for(int i=0;i<array.length();i++){
								JSONObject object = null;
								try {
									object = array.getJSONObject(i);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								adapter.addItem(object);
							}
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}.start();
	}
	private void initInboxGroup() {
		// Clears the adapter before the fetch starts; because the fetch is asynchronous, rows
		// arrive after the ListView below is already built and attached.
		adapter.clear();
		addEmail();
		LinearGroup header = new LinearGroup(0);
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("52"));
		image.setSize(800, 340);
		header.setSize(600, 50);
		header.setMargin(50);
		header.setGravity(Align.center | Align.top);
		
		for(int i=0;i<items.length  ; i++){
			// Each header cell is 100×42 with its own background, and the cells are spaced by the
			// header's margin of 50.
			LinearGroup item = new LinearGroup(1);
			item.setSize(100, 42);
			item.setBackground(SkinFactory.getSkinFactory().getDrawable("48"));
			item.addActor(new Image(SkinFactory.getSkinFactory().getDrawable(items[i])));
			header.addActor(item);
		}
		header.setPosition(40, 280);
		
		inboxGroup.addActor(image);
		inboxGroup.addActor(header);
		
		// The list occupies 700×260 at (30, 12), under the header, which sits at y 280 inside the
		// 340-high group.
		listView = new ListView(700, 260);
		listView.setMarginY(12);
		listView.setAdapter(adapter);
		listView.setPosition(30, 12);
		inboxGroup.addActor(listView);
		content.addActor(inboxGroup);
	}

	private void initSendGroup() {
		// The compose tab shows no list, so the adapter's rows are dropped here.
		adapter.clear();
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("52"));
		image.setSize(800, 340);
		sendGroup.addActor(image);
		
		LinearGroup group = new LinearGroup(0);
		group.setSize(600, 50);
		group.setPosition(100, 280);
		group.setMargin(50);
		
		Label label = new Label("主题",SkinFactory.getSkinFactory().getSkin(),"white");
		final EditView editView = new EditView("", SkinFactory.getSkinFactory().getSkin(),Game.getIntance().keyBoardInterface);
		editView.setSize(240, 54);
		editView.setHint("在次输入主题");
		group.addActor(label);
		group.addActor(editView);
		
		final EditView editEmail = new EditView("", SkinFactory.getSkinFactory().getSkin(),Game.getIntance().keyBoardInterface);
		editEmail.setSize(700, 260);
		editEmail.setPosition(50, 10);
		
		sendGroup.addActor(group);
		sendGroup.addActor(editEmail);
		TextButton sendButton = new TextButton("发送", SkinFactory.getSkinFactory().getSkin());
		sendButton.setPosition(750, 300);
		sendGroup.addActor(sendButton);
		sendButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Checks run in order: an empty body gives a toast; a body with sensitive words
				// gives a toast on the upper stage; an empty subject opens a confirm dialog whose
				// left button sends; otherwise the mail is sent at once.
				final String title = editView.getText();
				final String content = editEmail.getText();
				if(content.length()==0 || content.equals(null)){
					Game.getIntance().showToast("输入的邮件内容不能为空");
				}else{
					if(MinGanCi.isMinGan(content)){
						Toast.makeText(Game.getIntance().upperStage, "邮件内容含有敏感词,不能发送!").show();;
					}else{
						if(title.length()==0 || title.equals(null)){
							MessageDialog dialog = MessageDialog.make("确定","取消","还没有填写主题，确认发送么？");
							// Uses the stage saved in show; the confirm dialog's left button is
							// the only path that sends a mail without a subject.
							dialog.show(stage);
							dialog.setLeftClickListener(new SingleClickListener() {
								@Override
								public void onClick(InputEvent event, float x, float y) {
									send(to,title,content);
								}
							});
						}
						else{
							send(to,title,content);
						}
							
					}
				}
			}
		});
		content.addActor(sendGroup);
	}
	
	/**
	 * Builds {to, title, content}, posts it as "sendemail" through the game's thread helper, then
	 * on the render thread reads the reply's "success" flag to pick the toast. Both outcomes hide
	 * the compose tab. If building or posting fails, the exception is only printed and no toast
	 * appears.
	 */
	private void send(final int to,final String title,final String _content){
		Game.getIntance().startThread(new Runnable() {
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try { 
					obj.put("to", to);
					obj.put("title", title);
					obj.put("content", _content);
					final JSONObject reply = (JSONObject) Game.getIntance().post("sendemail", obj);
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							try {
								if(reply.getBoolean("success")){
									Game.getIntance().showToast("发送成功");
									sendItem.setVisible(false);
								}else{
									Game.getIntance().showToast("发送失败");
									sendItem.setVisible(false);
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

	@Override
	public Dialog show(Stage stage) {
		// Saved before the dialog opens so the compose tab's confirm dialog and the adapter can
		// use the same stage.
		this.stage = stage;
		adapter.setStage(stage);
		return super.show(stage);
	}

}
