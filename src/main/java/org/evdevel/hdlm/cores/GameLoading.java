/*
 * Loading screen built from a full-size background image and a progress bar, all taken from
 * GameManager's atlas_load. The bar is a fixed background image plus a fill region drawn every
 * frame, and update cuts the fill's width to the progress times its full width.
 */
package org.evdevel.hdlm.cores;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.handler.Loading;

/**
 * 游戏的Loading界面
 *
 */
public class GameLoading extends Loading{

	protected Image progressBg;
	protected TextureAtlas.AtlasRegion progressRegion;
	protected int width;
	public GameLoading() {
		Image loading = new Image(GameManager.getIntance().atlas_load.findRegion("loading"));
		// Stretched to the loading group's own size.
		loading.setSize(this.getWidth(), this.getHeight());
		this.addActor(loading);
		progressBg = new Image(GameManager.getIntance().atlas_load.findRegion("133"));
		progressRegion = GameManager.getIntance().atlas_load.findRegion("134");
		// The full width is recorded once, so update scales from the original width and not from
		// the width already cut by an earlier call.
		width = progressRegion.getRegionWidth();
		progressBg.setPosition((Constant.BASE_WIDTH-width)/2-33,50);
		this.addActor(progressBg);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Drawn after super.draw so the fill lies over the bar background. It sits 39 px to the
		// right of and 8 px above the background's position.
		batch.draw(progressRegion, (Constant.BASE_WIDTH-width)/2+6, 58);
	}
	
	@Override
	public void update(float progress) {
		// Progress is capped at 1. With a full width of 400, 0.5 gives 200 and 1.3 gives 400.
		progressRegion.setRegionWidth((int)(Math.min(1, progress)*width));
	}
}
