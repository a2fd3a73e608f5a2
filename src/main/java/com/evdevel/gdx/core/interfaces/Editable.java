/*
 * A field the keyboard reads, steps away from with next, and writes back through commit.
 */
package com.evdevel.gdx.core.interfaces;

/**
 * What the soft keyboard edits.
 */
public interface Editable {
	String getValue();

	boolean isPassWord();

	int getMaxLength();

	boolean hasNext(boolean b);

	Editable next(boolean b);

	String getHint();

	void commit(String text);
}
