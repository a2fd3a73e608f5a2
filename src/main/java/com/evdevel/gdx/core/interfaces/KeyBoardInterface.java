/*
 * Host text input, either driven by an Editable or shown and hidden directly.
 */
package com.evdevel.gdx.core.interfaces;

/**
 * The platform's text entry.
 */
public interface KeyBoardInterface {
	String getValue();

	void setHit(String hint);

	void setPassword(boolean b);

	void setValue(String text);

	void show(Editable editable);

	void show(boolean b);
}
