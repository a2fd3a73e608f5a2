/*
 * Builds a registration dialog sized to the base screen, with a background image, a heading image,
 * and three labelled inputs for the account and a password typed twice. Confirm and cancel image
 * buttons share one click listener, which tells them apart by their actor names, "0" and "1".
 * Confirm passes the trimmed inputs, an empty JSON object and the IRegist callback given to the
 * constructor to GameManager.Regist, while cancel hides the dialog. Each input takes at most 8
 * characters, and both password inputs are masked with '*'.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.interfaces.IRegist;

public class RegistDialog extends BaseDialog{

	/**
	 * Callback handed to GameManager.Regist on every confirm click; it is set before any button
	 * can be clicked.
	 */
	private IRegist iRegist;
	public RegistDialog(IRegist iRegist) {
		this.iRegist=iRegist;
		Group group=new Group();
		this.add(group);
		
		// The dialog covers the base screen size, while the group takes the background image's
		// size, and every position below is in the group's coordinates.
		this.setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
	
		
		
		//bg
		TextureRegion back1=SkinFactory.getSkinFactory().getDrawable("185", TextureRegion.class);
		Image backImage=new Image(back1);
		group.addActor(backImage);
		// Sizing the group after adding the background lets the heading be centred from
		// group.getWidth(); for a background 600 wide and a heading region 200 wide, x is 300 -
		// 100 = 200.
		group.setSize(backImage.getWidth(),backImage.getHeight());
		
		TextureRegion chuangjianzhanghao=SkinFactory.getSkinFactory().getDrawable("269", TextureRegion.class);
		Image chuangjianImage=new Image(chuangjianzhanghao);
		chuangjianImage.setPosition(group.getWidth()/2-chuangjianzhanghao.getRegionWidth()/2, 280);
		group.addActor(chuangjianImage);
		
		//label
		Label accountLable=new Label("用户账号", SkinFactory.getSkinFactory().getSkin(),"bigwhite");
		Label pswLable=new Label("用户密码", SkinFactory.getSkinFactory().getSkin(),"bigwhite");
		Label pswag=new Label("重复密码", SkinFactory.getSkinFactory().getSkin(),"bigwhite");
		accountLable.setFontScale(2);
		pswLable.setFontScale(2);
		pswag.setFontScale(2);
		accountLable.setPosition(100, 225);
		pswLable.setPosition(100, 165);
		pswag.setPosition(100, 105);		
		// These calls replace the earlier scale of 2, so the labels are drawn at 0.8.
		accountLable.setFontScale(0.8f);
		pswLable.setFontScale(0.8f);
		pswag.setFontScale(0.8f);
	
			
		
		
		group.addActor(accountLable);
		group.addActor(pswLable);
		group.addActor(pswag);
		
		//editview
		nameeditView=new EditView("", SkinFactory.getSkinFactory().getSkin(),Game.getIntance().keyBoardInterface);
		nameeditView.setSize(280, 55);
		nameeditView.setPosition(220, 220);
		// Typing stops at 8 characters, matching the hint.
		nameeditView.setMaxLength(8);
		nameeditView.setHint("不超过8个字符");
		group.addActor(nameeditView);
		
		pwdeditView=new EditView("", SkinFactory.getSkinFactory().getSkin(),Game.getIntance().keyBoardInterface);
		pwdeditView.setSize(280, 55);
		pwdeditView.setHint("不超过8个字符");
		pwdeditView.setPasswordCharacter('*');
		pwdeditView.setPasswordMode(true);
		pwdeditView.setMaxLength(8);
		pwdeditView.setPosition(220, 160);
		group.addActor(pwdeditView);
		
		pwdeditView2=new EditView("", SkinFactory.getSkinFactory().getSkin(),Game.getIntance().keyBoardInterface);
		pwdeditView2.setSize(280, 55);
		pwdeditView2.setHint("不超过8个字符");
		pwdeditView2.setPasswordCharacter('*');
		pwdeditView2.setPasswordMode(true);
		pwdeditView2.setMaxLength(8);
		pwdeditView2.setPosition(220, 100);
		group.addActor(pwdeditView2);
		
		 
		//button
		TextureRegion sure=SkinFactory.getSkinFactory().getDrawable("193", TextureRegion.class);
		TextImageButton sureButton=new TextImageButton(sure, SkinFactory.getSkinFactory().getSkin(),"menu_org");
		// The name is the switch key parsed by registClickListener; "0" selects registration.
		sureButton.setName("0");
		// registClickListener is set by a field initializer, which runs before the constructor
		// body, so it is already non-null here even though it is declared further down.
		sureButton.addListener(registClickListener);
		sureButton.setPosition(80, 40);
		group.addActor(sureButton);
		
		TextureRegion cancel=SkinFactory.getSkinFactory().getDrawable("192", TextureRegion.class);
		TextImageButton cancelButton=new TextImageButton(cancel, SkinFactory.getSkinFactory().getSkin(),"menu_org");
		cancelButton.setPosition(400, 40);
		cancelButton.setName("1");
		cancelButton.addListener(registClickListener);
		group.addActor(cancelButton);
		
		
	}
	
	/**
	 * Assigned in the constructor and read by registClickListener when a button is clicked.
	 */
	private EditView nameeditView,pwdeditView,pwdeditView2;
	
	
	
	private SingleClickListener registClickListener=new SingleClickListener() {
		
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Only the two buttons named "0" and "1" carry this listener; any other name would
			// make parseInt throw or fall through the switch without effect.
			switch (Integer.parseInt(event.getListenerActor().getName())) {
			case 0:
				System.out.println("注册新账号");
				JSONObject param=new JSONObject();
				
				// Surrounding spaces are trimmed from all three texts before they reach
				// GameManager, and this listener does not hide the dialog on confirm.
				GameManager.getIntance().Regist(nameeditView.getText().trim(), pwdeditView.getText().trim(),pwdeditView2.getText().trim(), param,iRegist);
				
				
				break;
			case 1:
				hide();
				break;
			}
		}
	};
	
}
