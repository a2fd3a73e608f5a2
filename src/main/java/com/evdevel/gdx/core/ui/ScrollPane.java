/*
 * Subclass of the scene2d ScrollPane that adds getPane, which returns the scrolled widget cast to
 * Group. The cast throws ClassCastException if the widget is not a Group.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * ScrollPane whose scrolled widget is a Group (ListView's rows).
 */
public class ScrollPane extends com.badlogic.gdx.scenes.scene2d.ui.ScrollPane {

	public ScrollPane(Actor widget) {
		super(widget);
	}

	public ScrollPane(Actor widget, Skin skin, String styleName) {
		super(widget, skin, styleName);
	}

	public Group getPane() {
		return (Group) getWidget();
	}
}
