/*
 * Builds one fixed 120 by 180 shop tile as a scene2d Group. Images are looked up by name from the
 * shared skin and placed at hard-coded positions. The name and price labels start with fixed text
 * and are package-visible fields, so code in the same package can change them after construction.
 */
package org.evdevel.hdlm.datas;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.utils.SkinFactory;

public class ShopItem extends Group {
	Label lName = new Label("体力药剂", SkinFactory.getSkinFactory().getSkin());
	Label lMoneyLabel = new Label("100",SkinFactory.getSkinFactory().getSkin());
	
	public ShopItem() {
		setSize(120, 180);
		
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("70"));
		image.setPosition(5, 40);
		addActor(image);
		
		lName.setPosition(20,150);
		lName.setFontScale(.8f);
		
		Image bt = new Image(SkinFactory.getSkinFactory().getDrawable("5"));
		// Subtracting the image's own width from the group width and halving it centres the image
		// horizontally.
		bt.setPosition((getWidth()-bt.getWidth())/2,70);
		addActor(bt);
		
		
		
		Image ji = new Image(SkinFactory.getSkinFactory().getDrawable("71"));
		ji.setPosition((getWidth()-ji.getWidth())/2, 0);
		addActor(ji);
		
		// The name label is added after the background images, so it draws on top of them; scene2d
		// draws children in the order they were added.
		addActor(lName);
		
		Image im = new Image(SkinFactory.getSkinFactory().getDrawable("68"));
		im.setPosition(20, 50);
		addActor(im);
		
		lMoneyLabel.setPosition(50, 50);
		addActor(lMoneyLabel);
	}
	
	
}
