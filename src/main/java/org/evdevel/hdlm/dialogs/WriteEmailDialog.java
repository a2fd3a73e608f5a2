/*
 * Dialog for writing mail to one recipient, whose id and name come from the constructor. It has a
 * subject edit in one LinearGroup and a content edit in another, plus a send button. On click the
 * button requires non-empty content and rejects sensitive words in the content or the subject, as
 * judged by MinGanCi. An empty subject asks for confirmation first. send() posts "sendemail" on a
 * worker thread and shows a success or failure toast back on the render thread.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.drawables.Toast;
import org.evdevel.hdlm.utils.MinGanCi;

/**
 * 写email对话框
 */
public class WriteEmailDialog extends BaseUIDialog{
	/**
	 * Set by show(); the empty-subject confirmation dialog is shown on this stage.
	 */
	Stage stage;
	private SkinFactory factory = SkinFactory.getSkinFactory();

	public WriteEmailDialog(Drawable bgDrawable, final int id,String name) {
		super(SkinFactory.getSkinFactory().getDrawable("47"));

		//收件人  与主题
		LinearGroup topSGroup = new LinearGroup(0);
		
		final Label recipientLabel = new Label("收件人："+name+"      ", factory.getSkin());
		final Label titleLabel = new Label("主题：", factory.getSkin());
		
		final EditView titleEdit = new EditView("", SkinFactory.getSkinFactory().getSkin(), Game.getIntance().keyBoardInterface);
		titleEdit.setSize(240, 54);
		titleEdit.setHint("在这里输入主题");
		
		topSGroup.addActor(recipientLabel);
		topSGroup.addActor(titleLabel);
		topSGroup.addActor(titleEdit);
		
		topSGroup.setPosition(100, 400);
		bgGroup.addActor(topSGroup);
		
		
		//邮件内容
		LinearGroup bottomSGroup = new LinearGroup(1);
		bottomSGroup.setGravity(Align.top);
		final Label contentLabel = new Label("邮件内容：", factory.getSkin());
		
		final EditView contentEdit = new EditView("", SkinFactory.getSkinFactory().getSkin(), Game.getIntance().keyBoardInterface);
		contentEdit.setSize(720, 300);
		
		bottomSGroup.addActor(contentLabel);
		bottomSGroup.addActor(contentEdit);
		
		bottomSGroup.setPosition(100, 50);
		bgGroup.addActor(bottomSGroup);
		
		
		
		final TextButton sendButon = new TextButton("发送",SkinFactory.getSkinFactory().getSkin(),"small2");
		sendButon.padBottom(10).padLeft(11);
		sendButon.setPosition(710, 360);
		bgGroup.addActor(sendButon);
		
		sendButon.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				final String title = titleEdit.getText();
				final String content =  contentEdit.getText(); 
				// Empty content ends here with a toast, and nothing is sent.
				if(content.length() != 0 && !content.equals(null)){
					// Content is checked before the subject, so at most one sensitive-word toast
					// appears per click.
					if(MinGanCi.isMinGan(content)){
						Toast.makeText(Game.getIntance().upperStage, "内容不能含有敏感词!").show();
					}else if(MinGanCi.isMinGan(title)){
						Toast.makeText(Game.getIntance().upperStage, "标题不能含有敏感词!").show();
					}
					else{
						// With an empty subject, only the left button ("确定") of the confirmation
						// sends; the other button sends nothing.
						if(title.length() == 0 || title.equals(null)){
							MessageDialog messageDialog = MessageDialog.make("确定", "取消", "还没有填写主题，确认发送么？");
							messageDialog.show(stage);
							messageDialog.setLeftClickListener(new SingleClickListener() {
								
								@Override
								public void onClick(InputEvent event, float x, float y) {
				
									send(id, title, content);
								}
							});
						}else{
							send(id, title, content);
						}
					}
				}else{
					Game.getIntance().showToast("输入的邮件内容不能为空");
				}
			}
		});
	}
	
	/**
	 * to is the recipient id given to the constructor; the request body carries the fields "to",
	 * "title" and "content".
	 */
	private void send(final int to,final String title,final String content){
		Game.getIntance().startThread(new Runnable() {
			
			@Override
			public void run() {
				JSONObject object;
				try {
					object = new JSONObject();
					object.put("to", to);
					object.put("title", title);
					object.put("content", content);
					// Any failure in building or posting the request is only printed, so the user
					// sees no toast.
					final JSONObject obj = (JSONObject) Game.getIntance().post("sendemail", object);
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							try {
								// A reply without a boolean "success" throws and is only printed,
								// again with no toast.
								if(obj.getBoolean("success"))
									Game.getIntance().showToast("发送成功");
								else
									Game.getIntance().showToast("发送失败");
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
		// Keeps the stage for the confirmation dialog before the normal show.
		this.stage = stage;
		return super.show(stage);
	}
}
