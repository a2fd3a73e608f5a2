/*
 * Abstract panel base. The subclass supplies a background region, which the constructor places
 * beside a horizontally flipped copy of itself to form the panel. It then adds a centred title,
 * either an atlas image or a "title" label, and a close button in the top-right corner that calls
 * shut.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;

/**
 * UI 底板
 *
 */
public abstract class UIBackgroud extends Table {
	/**
	 * @param obj 标题
	 */
	public UIBackgroud(Object obj) {
		// setBackgroudDrawable runs inside the superclass constructor, before the subclass's own
		// field initialisers. It is called up to three times, so it should return the same region
		// each time. If it returns null, the title and close button are placed against the panel's
		// default size.
		if(setBackgroudDrawable()!=null){
			// The region is copied before flipping so the flip does not change the drawable shared
			// with the left half.
			TextureRegion region=new TextureRegion(setBackgroudDrawable().getRegion());
			region.flip(true, false);
			Image up=new Image(region);
			LinearGroup group=new LinearGroup(0);
			group.setMargin(0);
			group.addActor(new Image(setBackgroudDrawable()));
			group.addActor(up);
			superAdd(group);
			// The panel takes the group's size, so the title and close button below are positioned
			// against the combined width.
			setSize(group.getWidth(), group.getHeight());
		}
		
		if(obj!=null){
		   // An image title sits 15 below the top edge. A label title's top edge is 7 above the
		   // panel's top. Any other object type adds no title.
		   if(obj instanceof TextureAtlas.AtlasRegion){
			   Image title=new Image((TextureAtlas.AtlasRegion)obj);
			   title.setPosition((getWidth()-title.getWidth())/2, getHeight()-title.getHeight()-15);
			   addActor(title);
		   }else if(obj instanceof String){
			   Label title=new Label((String)obj,SkinFactory.getSkinFactory().getSkin(),"title");
			   title.setPosition((getWidth()-title.getWidth())/2, getHeight()-title.getHeight()+7);
			   addActor(title);
		   }   
		
		}
		
		ImageButton shut = new ImageButton(SkinFactory.getSkinFactory().getSkin(), "close");
		shut.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				shut();
			}
		});
		// 7 in from the right edge and 25 down from the top.
		shut.setPosition(getWidth() - shut.getWidth() - 7, getHeight() - shut.getHeight() - 25);
		addActor(shut);
	}

	public abstract TextureRegionDrawable setBackgroudDrawable();

	/**
	 * The default close pops the current screen from GameManager with false; subclasses override
	 * this to change what closing does.
	 */
	public void shut() {
		GameManager.getIntance().pop(false);
	}

}
