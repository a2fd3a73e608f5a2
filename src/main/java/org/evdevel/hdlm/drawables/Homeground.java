/*
 * Draws one skin texture region as a background, with its children on top. The region is scaled
 * uniformly by screen height / 500, so a region 500 px tall fills the screen height. On a 1000 px
 * screen the factor is 2, so an 800 by 500 region covers 1600 by 1000.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * 地图
 */
public class Homeground extends Group {
	private TextureRegion bg;

	private float scY, scX;

	public Homeground(float scrW, float scrH, String name) {
		scY = scrH * 1 / 500f;
		scX = scY;
		bg = SkinFactory.getSkinFactory().getDrawable(name, TextureRegion.class);
		setSize(bg.getRegionWidth()*scX,bg.getRegionHeight()*scY);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		final Color color = this.getColor();
		// The group tint and inherited alpha go to the batch before drawing. The region uses the
		// group's origin, scale and rotation on top of the fixed factor.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(bg, getX(), getY(), getOriginX(), getOriginY(), bg.getRegionWidth()*scX,
				bg.getRegionHeight()*scY, getScaleX(), getScaleY(), getRotation());
		super.draw(batch, parentAlpha);
		
	}

	public float getScX() {
		return scX;
	}

	public float getScY() {
		return scY;
	}


}
