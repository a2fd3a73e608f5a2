/*
 * ClickListener subclass: subclasses implement onClick rather than clicked, and clicked filters
 * calls by tap count.
 */
package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A click calls onClick once; the further taps of a quick multiple tap are ignored.
 */
public abstract class SingleClickListener extends ClickListener {
	// Private, so it hides no name of the code around anonymous subclasses.
	private boolean flag;

	public SingleClickListener() {
	}

	public SingleClickListener(boolean flag) {
		this.flag = flag;
	}

	public abstract void onClick(InputEvent event, float x, float y);

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// The tap count grows for taps within the tap interval, so a double tap calls onClick for
		// the first tap only.
		if (getTapCount() <= 1) {
			onClick(event, x, y);
		}
	}
}
