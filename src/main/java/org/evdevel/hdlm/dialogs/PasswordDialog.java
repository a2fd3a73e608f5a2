/*
 * Builds a fixed 400 by 360 dialog for changing the current account's password, with a background,
 * a close icon, a title, two masked input rows and confirm and cancel buttons, all placed in one
 * group. Confirm checks the two inputs right away on the click. It then sends the new password
 * through Game.post on a new thread and returns to the render thread with Gdx.app.postRunnable to
 * show the result. On success the account stored in Singleton keeps its name, takes the new
 * password, and the dialog hides.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.utils.Singleton;

/**
 * 修改密码对话框
 */
public class PasswordDialog extends BaseDialog{

	
	/**
	 * Supplies the drawables, skin and label styles used below; some lines call
	 * SkinFactory.getSkinFactory() directly, which reaches the same factory.
	 */
	private SkinFactory factory=SkinFactory.getSkinFactory();
	
	public PasswordDialog() {
		
		Group group=new Group();
		group.setSize(400,360);
		Image bgImage=new Image(factory.getDrawable("81"));
		bgImage.setSize(400, 360);
		group.addActor(bgImage);
		
		//关闭按钮
		Image closeImage=new Image(SkinFactory.getSkinFactory().getDrawable("2"));
		// Sits near the top-right corner of the 400 by 360 group; clicking it hides the dialog,
		// the same as the cancel button.
		closeImage.setPosition(375, 335);
		closeImage.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		group.addActor(closeImage);
		
		LinearGroup tiltleLinearGroup=new LinearGroup(1);
		tiltleLinearGroup.addActor(new Label("修改密码",factory.getSkin(),"bigwhite"));//标题
		// Centres the title horizontally: x is (400 minus the title width) / 2, so a title 120
		// wide starts at x 140.
		tiltleLinearGroup.setPosition((group.getWidth()-tiltleLinearGroup.getWidth())/2,315);
		group.addActor(tiltleLinearGroup);
		
		LinearGroup contentLinearGroup=new LinearGroup(1);
		contentLinearGroup.setGravity(Align.center);
		
		LinearGroup newPswGroup=new LinearGroup(0);
		
		Label newPswLabel=new Label("新密码  ：", factory.getSkin());
		newPswLabel.setColor(Color.YELLOW);
		newPswLabel.setWidth(100);
		EditView newEdit=new EditView("", SkinFactory.getSkinFactory().getSkin(),Game.getIntance().keyBoardInterface);
		newEdit.setPasswordMode(true);
		newEdit.setWidth(220);
		newEdit.setHint("输入新密码");
		
		newPswGroup.addActor(newPswLabel);
		newPswGroup.addActor(newEdit);
		
		LinearGroup confirmPswGroup=new LinearGroup(0);
		Label confirmPswLabel=new Label("确认密码：", factory.getSkin());
		confirmPswLabel.setColor(Color.YELLOW);
		confirmPswLabel.setWidth(100);
		EditView conEdit=new EditView("", SkinFactory.getSkinFactory().getSkin(),Game.getIntance().keyBoardInterface);
		conEdit.setPasswordMode(true);
		conEdit.setWidth(220);
		conEdit.setHint("确认密码");
		confirmPswGroup.addActor(confirmPswLabel);
		confirmPswGroup.addActor(conEdit);
		
		LinearGroup buttonsLinearGroup=new LinearGroup(0);
		buttonsLinearGroup.setMargin(60);
		TextButton sureButton=new TextButton("确认", SkinFactory.getSkinFactory().getSkin(),"small2");
		TextButton cancleButton=new TextButton("取消", SkinFactory.getSkinFactory().getSkin(),"small2");
		buttonsLinearGroup.addActor(sureButton);
		buttonsLinearGroup.addActor(cancleButton);
		
		contentLinearGroup.addActor(newPswGroup);
		contentLinearGroup.addActor(confirmPswGroup);
		contentLinearGroup.addActor(buttonsLinearGroup);
		// Centred the same way as the title, with its bottom edge 60 above the group's bottom.
		contentLinearGroup.setPosition((group.getWidth()-contentLinearGroup.getWidth())/2, 60);
		group.addActor(contentLinearGroup);
		
		add(group);
		
		sureButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
					final String newPswString=newEdit.getText();
					final String conPsw=conEdit.getText();
					// The check passes when either field has text. If only one does, the texts
					// differ and the mismatch toast shows instead. The update is therefore reached
					// only when both fields are non-empty and equal, and with both empty the
					// empty-input toast shows.
					if(newPswString.length()!=0&&!newPswString.equals(null)||conPsw.length()!=0&&!conPsw.equals(null)){
						if(!conPsw.equals(newPswString))
							Game.getIntance().showToast("两次输入的内容不一致！");
						else{
						// The request runs off the render thread so the UI keeps drawing while it
						// waits; conPsw is sent, which equals newPswString at this point.
						new Thread(){
								public void run() {
									try {
										// If the call throws or returns something that cannot be
										// unboxed to a Boolean, the exception is only printed, so
										// no toast appears and the dialog stays open.
										final boolean result=(Boolean) Game.getIntance().post("updatePsw", conPsw);
										// The reply is shown and the dialog hidden on the render
										// thread.
										Gdx.app.postRunnable(new Runnable() {
											@Override
											public void run() {
												if(result==true){
													Game.getIntance().showToast("修改成功！");
													// Keeps the first element of the stored account as
													// the name and pairs it with the new password, so
													// later reads of the account see the change.
													String accountName=Singleton.getIntance().getAccount()[0];
													Singleton.getIntance().setAccount(accountName, conPsw);
													hide();											
												}else{
													Game.getIntance().showToast("未知错误！");
												}
											}
										});
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}.start();
						}
					}else
						Game.getIntance().showToast("输入的内容不能为空！");
					
				}
			
				
		});
		
		cancleButton.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x,
						float y) {
					// Hides without sending anything.
					hide();					
				}
			});
	}

}
