/*
 * Thin Table subclass. superAdd returns the plain Table cell and bypasses any add that a subclass
 * overrides.
 */
package com.evdevel.gdx.core.layout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.esotericsoftware.tablelayout.Cell;

/**
 * scene2d Table with a size or a background given at construction.
 */
public class Table extends com.badlogic.gdx.scenes.scene2d.ui.Table {

	public Table() {
	}

	public Table(float width, float height) {
		setSize(width, height);
	}

	public Table(Drawable background) {
		setBackground(background);
	}

	/**
	 * The plain Table add.
	 */
	public Cell superAdd(Actor actor) {
		return super.add(actor);
	}
}
