/*
 * Image that, while effect is on, draws an AnimEffectActor over itself after drawing the image,
 * placed at its own position plus offx and offy.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class AnimEffectImage extends Image {
	boolean effect;
	float offx;// 偏移量等
	float offy;
	AnimEffectActor animEffectActor = new AnimEffectActor();

	public AnimEffectImage(Drawable drawable) {
		super(drawable);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (animEffectActor != null && effect) {
			animEffectActor.setPosition(getX() + offx, getY() + offy);
			// The effect actor is never added to a stage, so it is drawn only from here, and only
			// while this image is drawn.
			animEffectActor.draw(batch, parentAlpha);
		}
	}

	public void setEffect(boolean effect) {
		this.effect = effect;
		if (effect) {
			this.effect = effect;
		} else {
			this.effect = effect;
		}

	}

	public void setOffx(float offx) {
		this.offx = offx;
	}

	public void setOffy(float offy) {
		this.offy = offy;
	}
}
