/*
 * Fight pause menu with four buttons that share one listener, which picks its action by parsing
 * the clicked actor's name "1" to "4". Music and effects toggle between off and their last nonzero
 * level, which is stored in Singleton so turning them on again restores it. The exit button asks
 * for confirmation before switching to HomeScreen. show sets the game's pause flag and hide clears
 * it, so the game stays paused exactly while the menu is open.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Singleton;

public class FightMenuDialog extends BaseDialog{
	TextButton  yinyue,yinxiao;
	SingleClickListener listener = new SingleClickListener() {  
		public void onClick(InputEvent event, float x, float y) {
			// The name is parsed as an integer, so every actor using this listener needs a numeric
			// name; the constructor assigns "1" to "4".
			switch (Integer.valueOf(event.getListenerActor().getName())){
			case 1:
				// Example: if the volume is L (nonzero), L is saved and the volume is set to 0.
				// The next click sets it back to L, or to 1 when the saved value is 0.
				if(GameManager.getIntance().getVolume()!=0){
					Singleton.getIntance().lastMusic = GameManager.getIntance().getVolume();
					GameManager.getIntance().setVolume(0);
					yinyue.setText("声音关");
				}else{
					GameManager.getIntance().setVolume(Singleton.getIntance().lastMusic!=0?Singleton.getIntance().lastMusic:1);
					yinyue.setText("声音开");
				}
				break;
			case 2:
				// Same toggle for effects, keeping its saved level separately in lastSound.
				if(GameManager.getIntance().getEffect()!=0){
					Singleton.getIntance().lastSound = GameManager.getIntance().getEffect();
					GameManager.getIntance().setEffect(0);
					yinxiao.setText("音效关");
				}else{
					GameManager.getIntance().setEffect(Singleton.getIntance().lastSound!=0?Singleton.getIntance().lastSound:1);
					yinxiao.setText("音效开");
				}
				break;
			case 3:
				// Exiting needs confirmation; only the dialog's left button changes screen, so
				// cancelling leaves the fight running and paused.
				final MessageDialog dialog = MessageDialog.make("确定", "取消", "是否退出本次战斗?");
				dialog.show(getStage());
				dialog.setLeftClickListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						GameManager.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, 3, true);
					}
				});
				break;
			case 4:
				hide();
				break;
			}
		}
	};

	public FightMenuDialog() {
		// The dialog covers the whole screen, and the table is placed in a cell sized to its own
		// 237×350.
		setSize(Constant.SCREEN_WIDTH,Constant.SCREEN_HEIGHT);
		
		Table table = new Table();   
		table.setSize(237, 350);	
		table.setBackground(SkinFactory.getSkinFactory().getDrawable("91"));
		add(table).size(table.getWidth(),table.getHeight());

		LinearGroup buttonGroup = new LinearGroup(1);
		buttonGroup.setMargin(20);
		// The initial label reflects the current level, so a menu opened while muted starts as
		// "off".
		yinyue = Tools.createTextButton("音乐"+(GameManager.getIntance().getVolume()==0?"关":"开"), SkinFactory.getSkinFactory().getSkin(), "big");
		yinyue.setName("1");
		yinyue.addListener(listener);
		yinxiao = Tools.createTextButton("音效"+(GameManager.getIntance().getEffect()==0?"关":"开"), SkinFactory.getSkinFactory().getSkin(), "big");
		yinxiao.setName("2");
		yinxiao.addListener(listener);
		TextButton exitButton = Tools.createTextButton("退出战斗", SkinFactory.getSkinFactory().getSkin(), "big");
		exitButton.setName("3");
		exitButton.addListener(listener);
		TextButton backButton = Tools.createTextButton("返回游戏", SkinFactory.getSkinFactory().getSkin(), "big");
		backButton.setName("4");
		backButton.addListener(listener);
		buttonGroup.addActor(yinyue);
		buttonGroup.addActor(yinxiao);
		buttonGroup.addActor(exitButton);
		buttonGroup.addActor(backButton);
		yinxiao.padTop(5f).padLeft(6f);
		yinyue.padTop(5f).padLeft(6f);
		backButton.padTop(5f).padLeft(6f);
		exitButton.padTop(5f).padLeft(6f);
		// Centres the button group inside the table using the group's size after all four buttons
		// have been added.
		buttonGroup.setPosition((table.getWidth() - buttonGroup.getWidth())/2 , (table.getHeight() - buttonGroup.getHeight())/2);
		table.addActor(buttonGroup);
	}


	@Override
	public void build() {}

	@Override
	public void hide() {
		super.hide();
		// Resumes the game after the menu closes; both the back button and any other hide call
		// pass through here.
		Singleton.getIntance().setPause(false);;
	}

	@Override
	public Dialog show(Stage stage) {
		// Pauses the game before the menu appears.
		Singleton.getIntance().setPause(true);
		return super.show(stage);
	}
	
}
