/*
 * Draws the home screen image "zhucheng" with a Rolling strip of the "yun" region scrolling behind
 * it. act advances both the image's actions and the scroll, and draw paints the strip before the
 * image so the image sits on top.
 */
package org.evdevel.hdlm.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.utils.SkinFactory;

public class HomeBackgroud extends Image{
	/**
	 * Both halves use the same region, moving at 20 units per second around a 960-wide loop.
	 */
	private Rolling rolling = new Rolling( (TextureAtlas.AtlasRegion) SkinFactory.getSkinFactory()
			.getDrawable("yun",TextureRegion.class), (TextureAtlas.AtlasRegion) SkinFactory.getSkinFactory()
			.getDrawable("yun",TextureRegion.class) , 20, 960);
	public HomeBackgroud() {
		super(SkinFactory.getSkinFactory().getDrawable("zhucheng"));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(rolling != null)
			rolling.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(rolling != null)
			rolling.draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
	}
}
