/*
 * Keeps its own copy of the culling rectangle and still passes it to scene2d, so normal culling
 * continues.
 */
package com.evdevel.gdx.core.layout;

import com.badlogic.gdx.math.Rectangle;

/**
 * scene2d Group that lets subclasses read the culling area (Battleground draws its children with
 * a copy of Group's drawChildren).
 */
public class Group extends com.badlogic.gdx.scenes.scene2d.Group {
	protected Rectangle cullingArea;

	@Override
	public void setCullingArea(Rectangle cullingArea) {
		this.cullingArea = cullingArea;
		super.setCullingArea(cullingArea);
	}
}
