/*
 * Scrolls two atlas regions leftward side by side to form an endless strip. act moves both offsets
 * and wraps whichever one has gone fully off the left edge to just behind the other. draw paints
 * both regions at their current offsets.
 */
package org.evdevel.hdlm.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Rolling extends Actor {
	private TextureAtlas.AtlasRegion fregion ;
	private TextureAtlas.AtlasRegion sregion;
	private float foffx, soffx;// 两张背景的当前偏移位置
	private float width;
	private float speed;// 滚动速度


	public Rolling(TextureAtlas.AtlasRegion fregion, TextureAtlas.AtlasRegion sregion, float speed, float width) {
		this.width = width;
		this.speed = speed;
		this.foffx = 0;// 背景1初始偏移从0开始
		this.soffx = width;// 背景2初始偏移为背景宽度（与背景1无缝连接）
		this.fregion = fregion;
		this.sregion = sregion;
		
	}

	public void act(float delta) {
		super.act(delta);
		// Uses Gdx.graphics.getDeltaTime rather than the delta argument; e.g. speed 20 with a 0.05
		// s frame moves both offsets 1 unit left.
		float offest = speed * Gdx.graphics.getDeltaTime();// 获得偏移
		foffx -= offest;
		soffx -= offest;
		// 如果第一张背景整个滚出屏幕，则将其置于第二张背景背后
		if (foffx <= -width) {
			// With width 960, once foffx reaches -960 it jumps to soffx plus 959, overlapping the
			// other region by one unit so no gap shows.
			foffx = soffx + width - 1;
		}
		if (soffx <= -width) {
			soffx = foffx + width - 1;
		}
	}

	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		// Adds the atlas offsetX and offsetY so regions packed with trimmed whitespace land where
		// they sat in the source image; the actor's own position is not used.
		spriteBatch.draw(fregion, foffx + fregion.offsetX, fregion.offsetY, fregion.getRegionWidth(), fregion.getRegionHeight());
		spriteBatch.draw(sregion, soffx + sregion.offsetX, sregion.offsetY, sregion.getRegionWidth(), sregion.getRegionHeight());
	}

}
