/*
 * Four load choices combining the two flags in its comment.
 */
package com.evdevel.gdx.core.enums;

/**
 * DISS_* unloads the current asset set first, *_LOAD loads the stated one.
 */
public enum LoadType {
	DISS_LOAD, DISS_NOLOAD, NODISS_LOAD, NODISS_NOLOAD
}
