/*
 * Table whose background comes from a named FrameDivisionStyle. An optional edge region is
 * stretched along all four sides after the background and before the children. setEdgesDrawable
 * sets the region and its thickness scale, and drawBackground draws the strips on each frame.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Table on the skin's FrameDivisionStyle background, with an optional frame drawn along its
 * four edges.
 */
public class FrameDivision extends Table {
	private TextureRegion edges;
	private float edgeScale;

	public FrameDivision(Skin skin) {
		this(skin, "default");
	}

	public FrameDivision(Skin skin, String styleName) {
		setBackground(skin.get(styleName, FrameDivisionStyle.class).background);
	}

	/**
	 * @param scale the edges are the region's height (top, bottom) and width (left, right) times
	 *            this
	 */
	public void setEdgesDrawable(TextureRegion edges, float scale) {
		this.edges = edges;
		this.edgeScale = scale;
	}

	@Override
	protected void drawBackground(SpriteBatch batch, float parentAlpha) {
		super.drawBackground(batch, parentAlpha);
		// With no edge region set, only the style background is drawn.
		if (edges == null)
			return;
		Color color = getColor();
		// Tinted and faded like the rest of the table, so the frame fades with its parent.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float x = getX(), y = getY(), w = getWidth(), h = getHeight();
		// Strip thickness is the region size times the scale, so a 4x4 region at scale 2 gives
		// strips 8 units thick.
		float eh = edges.getRegionHeight() * edgeScale, ew = edges.getRegionWidth() * edgeScale;
		// Top and bottom strips span the full width, and left and right strips span the full
		// height, so the corners are drawn twice.
		batch.draw(edges, x, y + h - eh, w, eh);
		batch.draw(edges, x, y, w, eh);
		batch.draw(edges, x, y, ew, h);
		batch.draw(edges, x + w - ew, y, ew, h);
	}

	public static class FrameDivisionStyle {
		public Drawable background;
	}
}
