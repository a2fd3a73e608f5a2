/*
 * Stacks two skin images vertically, 5 units apart, with keys bg and bg+1; only the top one gets
 * the listener and the name bg, so a shared listener can tell options apart.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * 操作桌
 * 
 */
public class DeskOption extends VerticalGroup {

	public DeskOption(int bg, ClickListener listener) {
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable(bg + ""));
		Image image1 = new Image(SkinFactory.getSkinFactory().getDrawable((bg + 1) + ""));
		image.setName(bg +"");
		image.addListener(listener);
		setSpacing(5);
		addActor(image);
		addActor(image1);
	}

}
