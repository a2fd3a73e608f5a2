/*
 * Builds a login panel: a background group holding a title, three image buttons, an enter button,
 * two labels and the account and password fields. All four buttons share one click listener, which
 * reads the clicked button's name as a number and then does one of four things: opens the
 * registration dialog, clears both fields, closes the dialog, or sends the trimmed account and
 * password to GameManager.login along with the ILogin callback. The IRegist callback is only
 * passed on to the registration dialog.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.interfaces.ILogin;
import org.evdevel.hdlm.interfaces.IRegist;

/**
 * 登录框
 *
 */
public class LoginDialog extends BaseDialog{
	/**
	 * Callback handed to GameManager.login when the enter button is clicked.
	 */
	private ILogin iLogin;
	/**
	 * Given to each RegistDialog opened from the create button.
	 */
	private IRegist iRegist;
	/**
	 * Read on login and emptied by the clear button, as is pwdeditView.
	 */
	private EditView nameeditView;
	private EditView pwdeditView;
	/**
	 * loginClickListener is a field initializer, so it has already run before this body and is
	 * non-null when each button adds it.
	 */
	public LoginDialog(ILogin iLogin,IRegist iRegist){
		this.iLogin = iLogin;
		this.iRegist = iRegist;
		Group group = new Group();
		add(group);
		setSize(Constant.BASE_WIDTH,Constant.BASE_HEIGHT);
		TextureRegion bgRegion = SkinFactory.getSkinFactory().getDrawable("185", TextureRegion.class);
		Image bgImage = new Image(bgRegion);
		group.addActor(bgImage);
		// Sizing the group to the background makes every position below relative to the
		// background's bottom-left corner.
		group.setSize(bgImage.getWidth(), bgImage.getHeight());
		
		TextureRegion tr = SkinFactory.getSkinFactory().getDrawable("189", TextureRegion.class);
		Image titlenImage = new Image(tr);
		// Centres the title horizontally and puts its bottom edge 280 px up from the bottom of the
		// background.
		titlenImage.setPosition(group.getWidth()/2f-tr.getRegionWidth()/2,280);
		group.addActor(titlenImage);
		
		TextureRegion createRegion = SkinFactory.getSkinFactory().getDrawable("190", TextureRegion.class);
		TextImageButton createButton = new TextImageButton(createRegion, SkinFactory.getSkinFactory().getSkin(),"menu_org");
		// Each button name must be an integer string matching a case in loginClickListener's
		// switch: "0" create, "1" clear, "2" cancel, "3" login.
		createButton.setName(0+"");
		createButton.addListener(loginClickListener);
		createButton.setPosition(50, 40);
		group.addActor(createButton);
		
		TextureRegion clearRegion = SkinFactory.getSkinFactory().getDrawable("191", TextureRegion.class);
		TextImageButton clearButton = new TextImageButton(clearRegion, SkinFactory.getSkinFactory().getSkin(),"menu_org");
		clearButton.setName(1+"");
		clearButton.addListener(loginClickListener);
		clearButton.setPosition(240, 40);
		group.addActor(clearButton);
		
		TextureRegion cancelRegion = SkinFactory.getSkinFactory().getDrawable("192", TextureRegion.class);
		TextImageButton cancelButton = new TextImageButton(cancelRegion, SkinFactory.getSkinFactory().getSkin(), "menu_org");
		cancelButton.setPosition(430, 40);
		cancelButton.setName(2+"");
		cancelButton.addListener(loginClickListener);
		group.addActor(cancelButton);
		
		// Has empty text, so its look comes entirely from the "menu_enter" skin style.
		TextButton loginButton = new TextButton("", SkinFactory.getSkinFactory().getSkin(), "menu_enter");
		loginButton.setName(3+"");
		loginButton.addListener(loginClickListener);
		loginButton.setPosition(460, 135);
		group.addActor(loginButton);
		
		Label accountLabel = new Label("用户账号", SkinFactory.getSkinFactory().getSkin(),"bigwhite");
		Label passwordLabel  = new Label("用户密码", SkinFactory.getSkinFactory().getSkin(),"bigwhite");
		accountLabel.setPosition(40, 205);
		passwordLabel.setPosition(40, 135);
		accountLabel.setFontScale(0.8f);
		passwordLabel.setFontScale(0.8f);
		group.addActor(accountLabel);
		group.addActor(passwordLabel);
		
		// Both fields take input through the game's shared keyboard interface.
		nameeditView  = new EditView("", SkinFactory.getSkinFactory().getSkin(),Game.getIntance().keyBoardInterface);
		nameeditView.setSize(280, 55);
		nameeditView.setPosition(160, 200);
		nameeditView.setHint("请输入用户账号");
		group.addActor(nameeditView);

		pwdeditView = new EditView("", SkinFactory.getSkinFactory().getSkin(),Game.getIntance().keyBoardInterface);
		pwdeditView.setSize(280, 55);
		pwdeditView.setHint("请输入用户密码");
		// Masks typed characters with '*'. The mask is shown only because password mode is
		// switched on in the next line.
		pwdeditView.setPasswordCharacter('*');
		pwdeditView.setPasswordMode(true);
		pwdeditView.setPosition(160, 130);
		group.addActor(pwdeditView);
	}
	
	private SingleClickListener loginClickListener = new SingleClickListener(){
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Parses the name set on the clicked button to choose the action.
			switch (Integer.parseInt(event.getListenerActor().getName())) {
				case 0://创建
					// The registration dialog goes on this dialog's stage, which is read before
					// hide() starts closing this one.
					new RegistDialog(iRegist).show(getStage());
					hide();
					break;
				case 1://清空
					// Sets both fields to empty text. The dialog stays open.
					nameeditView.commit("");
					pwdeditView.commit("");
					break;
				case 2://取消
					hide();
					break;
				case 3://登录
					// Surrounding whitespace is trimmed from both fields; the login result is
					// reported through iLogin by GameManager.
					GameManager.getIntance().login(nameeditView.getText().trim(),pwdeditView.getText().trim(),iLogin);
					break;
			}
		}
	};
}
