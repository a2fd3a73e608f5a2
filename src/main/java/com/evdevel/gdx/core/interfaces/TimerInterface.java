/*
 * A single callback for when a timer runs out.
 */
package com.evdevel.gdx.core.interfaces;

/**
 * Called by LoadingDialog when its time runs out.
 */
public interface TimerInterface {
	void timeOut();
}
