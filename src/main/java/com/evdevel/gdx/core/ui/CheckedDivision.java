/*
 * Builds a Button whose only look is its background. The named skin style, or "default", supplies
 * the up and checked drawables, which are copied into a plain ButtonStyle.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Selectable box: its background is the style's up drawable, or checked while checked. Its
 * content is added with addActor at its own place.
 */
public class CheckedDivision extends Button {

	public CheckedDivision(Skin skin) {
		this(skin, "default");
	}

	public CheckedDivision(Skin skin, String styleName) {
		this(skin.get(styleName, CheckedDivisionStyle.class));
	}

	public CheckedDivision(CheckedDivisionStyle style) {
		// With down left null, pressing draws no background of its own; only the checked state
		// changes the look.
		super(new ButtonStyle(style.up, null, style.checked));
	}

	/**
	 * Callers pass -1. This box has no check icon of its own (the checked state is its
	 * background), so there is no layer to move.
	 */
	public void setIconZIndex(int iconZIndex) {
	}

	public static class CheckedDivisionStyle {
		public Drawable up, checked;
	}
}
