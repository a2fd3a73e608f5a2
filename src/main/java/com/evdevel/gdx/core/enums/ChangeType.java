/*
 * A plain enum of three values with no fields or behavior.
 */
package com.evdevel.gdx.core.enums;

public enum ChangeType {
	CHANGE, PUSH, POP
}
