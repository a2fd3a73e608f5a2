/*
 * Shows a screen-sized in-game menu: a framed panel with a title image, a close image and a
 * vertical list of text buttons built from menuLabels. Each button is named with its index, and
 * the shared clickListener parses that name to open help, open settings, or ask before returning
 * to the main menu. Child dialogs open on the stage saved by show(Stage), so show must run before
 * any menu button is clicked.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.editor.CustomButton;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.screens.MenuScreen;
import org.evdevel.hdlm.utils.Singleton;

public class MenuDialog extends BaseDialog {

	/**
	 * Array order matters: each label's index becomes its button name and selects the switch case
	 * in clickListener.
	 */
	private String[] menuLabels = {"游戏帮助","游戏设置","回主菜单"};
	/**
	 * Set only in show(Stage). Every child dialog opens on it.
	 */
	private Stage stage;
	public MenuDialog() {
		setSize(Constant.SCREEN_WIDTH,Constant.SCREEN_HEIGHT);
		add(makeMenuGroup());
	}
	public LinearGroup makeMenuGroup() {
		LinearGroup menuGroup = new LinearGroup(1);
		menuGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("12"));

		menuGroup.setSize(300, 442);
		
		//标题
		Image titleImage = new Image(SkinFactory.getSkinFactory().getDrawable("15"));
		// Centres the title horizontally, 5 px below the panel's top edge.
		titleImage.setPosition((menuGroup.getWidth()-titleImage.getWidth())/2, menuGroup.getHeight()-titleImage.getHeight()-5);
		menuGroup.superAddActor(titleImage);
		
		//关闭按钮
		Image closeButton = new Image(SkinFactory.getSkinFactory().getDrawable("2"));
		// Puts the close image 15 px in from the right edge and 40 px below the top.
		closeButton.setPosition(menuGroup.getWidth()-closeButton.getWidth()-15, menuGroup.getHeight()-closeButton.getHeight()-40);
		menuGroup.superAddActor(closeButton);
		
		closeButton.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		
		final LinearGroup menuList = new LinearGroup(1);
		menuList.setMargin(20);
		
		for(int t = 0;t<menuLabels.length;t++){
			CustomButton cButton = new CustomButton(menuLabels[t]+"", "big", "bigwhite");
			// The index stored as the name is what clickListener parses back into a case number.
			cButton.setName(""+t);
			cButton.addListener(clickListener);
			menuList.addActor(cButton);
			
		}
		// Runs after all buttons are added, so menuList's size covers them all; the list is
		// centred, then lowered 15 px.
		menuList.setPosition((menuGroup.getWidth()-menuList.getWidth())/2, (menuGroup.getHeight()-menuList.getHeight())/2-15);
		menuGroup.superAddActor(menuList);
		
		return menuGroup;
		
	}
	SingleClickListener clickListener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			
			switch (Integer.valueOf(event.getListenerActor().getName())) {
			case 0://游戏帮助
				new HelpDialog().show(stage);
				
				break;
			case 1://游戏设置
				new MusicSetDialog().show(stage);
				break;
			case 2://返回主菜单
				// Only the left "确认" button gets a listener; "取消" just closes the confirmation.
				MessageDialog dialog = MessageDialog.make("确认", "取消", "确定返回主菜单么？");
				dialog.show(stage);
				// Attaching this after show works because MessageDialog looks up leftClickListener
				// only when the button is clicked.
				dialog.setLeftClickListener(new SingleClickListener() {

					@Override
					public void onClick(InputEvent event, float x, float y) {
						// Sends "offline", clears the three Singleton display flags, then switches
						// to MenuScreen.
						Game.getIntance().send("offline");
						Singleton.getIntance().setShowTa(false);
						Singleton.getIntance().setShowJJC(false);
						Singleton.getIntance().setShowFuben(false);
						GameManager.getIntance().change(new MenuScreen(), LoadType.DISS_LOAD, 1,true);
					}
				});
				break;

			}
			
		}
	};
	@Override
	public Dialog show(Stage stage) {
		// Saves the stage so the menu's child dialogs can be shown on it later.
		this.stage = stage;
		return super.show(stage);
	}
}
