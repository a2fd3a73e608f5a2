/*
 * Clips its children to its own bounds when drawing and ignores touches outside them.
 */
package org.evdevel.hdlm.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/**
 * A window onto its children: they draw and take touches only inside its own bounds, so a row
 * wider than the group can scroll through it.
 */
public class GroupOnly extends Group {
	private final Rectangle widgetAreaBounds = new Rectangle();
	private final Rectangle scissorBounds = new Rectangle();

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		// Local coordinates, so the area is the group itself wherever it sits.
		widgetAreaBounds.set(0, 0, getWidth(), getHeight());
		// Turns that area into a screen-space scissor rectangle.
		getStage().calculateScissors(widgetAreaBounds, scissorBounds);
		// Flushed on both sides, so only the children are clipped.
		batch.flush();
		// pushScissors returns false for an empty area, and then no child is drawn.
		if (ScissorStack.pushScissors(scissorBounds)) {
			super.drawChildren(batch, parentAlpha);
			batch.flush();
			// Popped only after a successful push, which keeps the scissor stack balanced.
			ScissorStack.popScissors();
		}
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// x and y are local; a point on the right or top edge counts as outside.
		if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())
			return null;
		return super.hit(x, y, touchable);
	}
}
