/*
 * Table used as a sized box. Built from a Drawable or TextureRegion, it starts at that
 * background's minimum size, and add with fill lets one child take all the free space.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.esotericsoftware.tablelayout.Cell;

/**
 * Table cell box; made with a background, it takes that background's size.
 */
public class Division extends Table {

	public Division() {
	}

	public Division(Drawable background) {
		setBackground(background);
		// The background's minimum size becomes the starting size, so a 64x32 region gives a 64x32
		// division.
		setSize(background.getMinWidth(), background.getMinHeight());
	}

	public Division(TextureRegion region) {
		this(new TextureRegionDrawable(region));
	}

	/**
	 * @param fill whether the actor fills this division
	 */
	public Cell add(Actor actor, boolean fill) {
		Cell cell = add(actor);
		if (fill)
			cell.expand().fill();
		return cell;
	}
}
