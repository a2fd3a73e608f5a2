/*
 * A two-step screen cover; each step runs its callback when done.
 */
package com.evdevel.gdx.core.interfaces;

public interface BaseTransition {
	/** Covers the screen, then runs r. */
	void hidden(Runnable r);

	/** Uncovers the screen, then runs r. */
	void show(Runnable r);
}
