/*
 * Every change goes through layoutChildren: adding, removing or clearing children, changing
 * gravity, margin or offx, or an outside resize. layoutChildren measures the items, sizes the
 * group, places each item, and tells a parent LinearGroup or ScrollPane when its size moved.
 * sizeChanged tells resizes from callers apart from its own by the sizing flag and layoutWidth and
 * layoutHeight. A size set from outside fixes that axis for good. Nested LinearGroups keep each
 * other in step through childResized.
 */
package com.evdevel.gdx.core.layout;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Box layout: 0 = horizontal, left to right in add order; 1 = vertical, top to bottom in add
 * order. addActor lays the children out at once; an axis whose size was never set takes the size
 * of its content, a set axis stays as set; only a vertical group in a ScrollPane grows past its
 * set height to hold all its children, so that the pane scrolls to them. Gravity is an Align mask
 * (left/right, top/bottom, the center bit for an axis with neither); by default children sit left
 * and top.
 */
public class LinearGroup extends Group {
	private int orientation;
	private int gravity;
	private float margin;
	private float offx;
	private Drawable background;
	/** The actors added through addActor, in order; superAddActor ones keep their own place. */
	private List<Actor> items = new ArrayList<Actor>();
	private boolean fixedWidth, fixedHeight;
	/** The size this group last gave itself. */
	private float layoutWidth, layoutHeight;
	/** The height last set from outside. */
	private float givenHeight;
	private boolean sizing;

	public LinearGroup(int orientation) {
		this.orientation = orientation;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
		layoutChildren();
	}

	/**
	 * Gap between consecutive children.
	 */
	public void setMargin(float margin) {
		this.margin = margin;
		layoutChildren();
	}

	/**
	 * Leading x inset.
	 */
	public void setOffx(float offx) {
		this.offx = offx;
		layoutChildren();
	}

	/**
	 * Drawn stretched to the group's size; null draws none.
	 */
	public void setBackground(Drawable background) {
		this.background = background;
	}

	/**
	 * Adds the actor where it is, outside the layout.
	 */
	public void superAddActor(Actor actor) {
		super.addActor(actor);
	}

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		// Re-adding an actor moves it to the end of the order instead of listing it twice.
		items.remove(actor);
		items.add(actor);
		layoutChildren();
	}

	@Override
	public boolean removeActor(Actor actor) {
		boolean removed = super.removeActor(actor);
		// Layout only reruns for actors this group placed.
		if (items.remove(actor))
			layoutChildren();
		return removed;
	}

	@Override
	public void clearChildren() {
		super.clearChildren();
		items.clear();
		layoutChildren();
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		// Sizes that layoutChildren sets itself must not count as fixed from outside.
		if (sizing)
			return;
		// A size that differs from the one layout last gave came from a caller, so that axis stays
		// fixed from now on.
		if (getWidth() != layoutWidth)
			fixedWidth = true;
		if (getHeight() != layoutHeight) {
			fixedHeight = true;
			givenHeight = getHeight();
		}
		layoutChildren();
		if (getParent() instanceof LinearGroup)
			((LinearGroup) getParent()).childResized(this);
	}

	private void layoutChildren() {
		boolean horizontal = orientation == 0;
		float sum = 0, max = 0;
		for (Actor actor : items) {
			sum += horizontal ? actor.getWidth() : actor.getHeight();
			max = Math.max(max, horizontal ? actor.getHeight() : actor.getWidth());
		}
		if (items.size() > 1)
			sum += margin * (items.size() - 1);
		// Example, horizontal: widths 50 and 30, heights 20 and 40, margin 10, offx 5 give sum 90,
		// max 40, and content 95 by 40.
		float contentWidth = offx + (horizontal ? sum : max);
		float contentHeight = horizontal ? max : sum;

		float oldWidth = getWidth(), oldHeight = getHeight();
		sizing = true;
		if (!fixedWidth)
			setWidth(contentWidth);
		if (!fixedHeight)
			setHeight(contentHeight);
		else if (!horizontal && getParent() instanceof ScrollPane)
			setHeight(Math.max(givenHeight, contentHeight));
		sizing = false;
		layoutWidth = getWidth();
		layoutHeight = getHeight();

		if (horizontal) {
			// With default gravity, alignX returns 0, so the first child starts at offx.
			float x = offx + alignX(getWidth() - contentWidth);
			for (Actor actor : items) {
				actor.setPosition(x, alignY(getHeight() - actor.getHeight()));
				x += actor.getWidth() + margin;
			}
		} else {
			// y starts at the top of the content block and walks down by each height and margin.
			// Example: height 200, content 120 and top gravity give a start of 80 + 120 = 200.
			float y = alignY(getHeight() - contentHeight) + contentHeight;
			for (Actor actor : items) {
				y -= actor.getHeight();
				// In a vertical group, horizontal alignment works within the width left after
				// offx.
				actor.setPosition(offx + alignX(getWidth() - offx - actor.getWidth()), y);
				y -= margin;
			}
		}
		// A parent LinearGroup places this one by its size, and a ScrollPane scrolls over it, so
		// they follow a change.
		boolean resized = oldWidth != getWidth() || oldHeight != getHeight();
		// Only a real size change propagates, which ends the back-and-forth between nested groups.
		if (resized && getParent() instanceof LinearGroup)
			((LinearGroup) getParent()).childResized(this);
		else if (resized && getParent() instanceof ScrollPane)
			((ScrollPane) getParent()).invalidate();
	}

	private void childResized(Actor actor) {
		// Ignores superAddActor children, whose size plays no part in the layout.
		if (items.contains(actor))
			layoutChildren();
	}

	/** x offset for the given free width. */
	private float alignX(float free) {
		// Left wins over right, and right over center; with no horizontal bit set, children sit
		// left.
		if ((gravity & Align.left) != 0)
			return 0;
		if ((gravity & Align.right) != 0)
			return free;
		if ((gravity & Align.center) != 0)
			return free / 2;
		return 0;
	}

	/** y offset from the bottom for the given free height. */
	private float alignY(float free) {
		if ((gravity & Align.top) != 0)
			return free;
		if ((gravity & Align.bottom) != 0)
			return 0;
		if ((gravity & Align.center) != 0)
			return free / 2;
		// With no vertical bit set, the default is top, because offsets are measured from the
		// bottom.
		return free;
	}

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		if (background != null) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			// A transformed group draws in its own coordinates, so the background goes at 0,0;
			// otherwise it goes at the group's position.
			if (isTransform())
				background.draw(batch, 0, 0, getWidth(), getHeight());
			else
				background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.drawChildren(batch, parentAlpha);
	}
}
