/*
 * Base screen for panel pages: build creates a UIBackgroud centered on gameStage and routes its
 * background drawable and its shut request back to this class's overridable hooks. Subclasses
 * customize by overriding setTitle, setBackgroudDrawable, shut and close. The back stage shows a
 * Homeground sized to backStage and centered.
 */
package org.evdevel.hdlm.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.handler.GameScreen;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.drawables.Homeground;
import org.evdevel.hdlm.drawables.UIBackgroud;

public class UIScreen extends GameScreen {
	protected  UIBackgroud uiBackgroud;
	@Override
	protected void build() {
		super.build();
		// setTitle is called once here during build, so an override must not rely on state set
		// after build.
		uiBackgroud = new UIBackgroud(setTitle()) {
			//背景
			@Override
			public TextureRegionDrawable setBackgroudDrawable() {
				return UIScreen.this.setBackgroudDrawable();
			}
			@Override
			public void shut() {
				// If the screen's shut returns true, closing goes to close() instead of
				// UIBackgroud's own shut; the default false keeps UIBackgroud's own behavior.
				if (!UIScreen.this.shut()) {
					super.shut();
				}else {
					UIScreen.this.close();
				}
			}
		};
		uiBackgroud.setPosition((gameStage.getWidth() - uiBackgroud.getWidth()) / 2, (gameStage.getHeight() - uiBackgroud.getHeight()) / 2);
		gameStage.addActor(uiBackgroud);
		
	}

	@Override
	protected void loadData() {
		
	}
	//设置背景
	@Override
	protected Group setBackgroud() {
		Homeground homeground = new Homeground(backStage.getWidth(),backStage.getHeight(),"bg");
		homeground.setPosition((backStage.getWidth() - homeground.getWidth()) / 2,(backStage.getHeight() - homeground.getHeight()) / 2);
		return homeground;
	}
	
	public Object setTitle() {
		return null;
	};
	//设置背景
	public  TextureRegionDrawable setBackgroudDrawable(){
		return new TextureRegionDrawable(SkinFactory.getSkinFactory().getDrawable("24", TextureRegion.class));
	};
	
	//返回true时关闭交由close()处理
	public boolean shut(){return false;};
	
	//关闭
	public void close(){
		
	};
}
