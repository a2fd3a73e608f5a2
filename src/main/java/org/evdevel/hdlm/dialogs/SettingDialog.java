/*
 * Builds a full-screen dialog whose content is a LinearGroup holding the menu background image and
 * a white title label.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.layout.LinearGroup;

import org.evdevel.hdlm.assets.LoadMenuAssets;

public class SettingDialog extends BaseDialog{
	public SettingDialog(){
		setSize(Constant.SCREEN_WIDTH,Constant.SCREEN_HEIGHT);
		LinearGroup linearGroup = new LinearGroup(1);
		Image image = new Image(LoadMenuAssets.bg);
		// The group takes the background image's size, so the image sets the bounds of the
		// dialog's content.
		linearGroup.setSize(image.getWidth(), image.getHeight());
		linearGroup.superAddActor(image);
		this.add(linearGroup);
		Label.LabelStyle style = new Label.LabelStyle(Game.getIntance().white_font,Color.WHITE);
		Label label = new Label("游戏帮助",style);
		linearGroup.addActor(label);
	}
}
