/*
 * Lays its children out in one horizontal row and scrolls them by whole-child steps, clipping
 * drawing to a window set by setNum. Call order matters: set the margin and add the children, call
 * layout() to place them, then call setNum(n) to size the window to n children and fix how many
 * steps right() allows.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/**
 * 横排层
 */
public class ScrollGroup extends Group {
	public int margin = 50;
	private float w, h;
	private final Rectangle widgetAreaBounds = new Rectangle();
	private final Rectangle scissorBounds = new Rectangle();
	int page = 0;
	int size = 0;

	@Override
	public boolean addListener(EventListener listener) {
		return super.addListener(listener);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);
	}

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		// widgetAreaBounds stays empty until setNum runs, and pushScissors returns false for a
		// clip with no area, so no child is drawn before then.
		getStage().calculateScissors(widgetAreaBounds, scissorBounds);
		if (ScissorStack.pushScissors(scissorBounds)) {
			super.drawChildren(batch, parentAlpha);
			ScissorStack.popScissors();
		}
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Points outside the group's own size hit nothing, so children scrolled out of the visible
		// window cannot be touched.
		if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())
			return null;
		return super.hit(x, y, touchable);
	}

	public void layout() {
		// This is integer division: a margin of 20 gives a first x of 10, and each later child
		// starts its width plus the margin further right.
		w = margin / 2;
		for (Actor a : getChildren()) {
			if (a.getWidth() > h)
				h = a.getHeight();
			a.setX(w);
			w += a.getWidth() + margin;
		}
		w = getWidth();
		setHeight(h);
	}
	public void left(){
		if(page>=1){
			page--;
			for (Actor a : getChildren()) {
				a.addAction(Actions.moveBy(a.getWidth() + margin,0 , 1, Interpolation.circle));
				
				
			}
		}
		
	}
	public void right(){
		// page counts the steps taken: with 15 children and setNum(4), size is 11, so right()
		// moves at most 11 times and left() can go back to 0. Each call queues a one-second
		// relative move on every child.
		if(page<size){
			page++;
			for (Actor a : getChildren()) 
				a.addAction(Actions.moveBy(-a.getWidth() - margin, 0f, 1,Interpolation.circle));
		}

	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setNum(int num) {
		float w = 0;
		float h = 0;
		for (int i = 0; i < num; i++) {
			// num must not exceed the number of children, or get(i) throws; with margin 20 and
			// 92-wide children, setNum(4) gives a width of 4 * 112 = 448.
			w += margin + getChildren().get(i).getWidth();
			h = Math.max(h, getChildren().get(i).getHeight());
		}
		setSize(w, h);
		widgetAreaBounds.set(0, 0, getWidth(), getHeight());
		size = getChildren().size - num ;
	}

}
