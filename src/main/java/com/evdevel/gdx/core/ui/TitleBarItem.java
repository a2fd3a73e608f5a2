/*
 * Button holding one content actor on the named ButtonStyle. setSelected sets the checked state
 * and switches between the two scales. layout shifts the content by the margins after Button's own
 * table layout.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * One tab of a TitleBar: the content on the skin's ButtonStyle (up = normal tab, checked =
 * selected tab).
 */
public class TitleBarItem extends Button {
	private Actor content;
	private float marginTop, marginLeft;
	/** Scales of the unselected and the selected tab; both 1 unless given. */
	private float normalScale = 1, selectedScale = 1;

	public TitleBarItem(Actor content, Skin skin, String styleName) {
		super(content, skin.get(styleName, ButtonStyle.class));
		this.content = content;
	}

	public TitleBarItem(Actor content, Skin skin, float normalScale, float selectedScale) {
		this(content, skin, "default");
		this.normalScale = normalScale;
		this.selectedScale = selectedScale;
		setTransform(true);
		// The origin is taken from the size at construction, so scaling grows the tab around its
		// centre; a later resize leaves the origin where it was.
		setOrigin(getWidth() / 2, getHeight() / 2);
		setScale(normalScale);
	}

	public void setSelected(boolean selected) {
		setChecked(selected);
		// With the style-name constructor both scales stay 1, so only the drawable changes.
		setScale(selected ? selectedScale : normalScale);
	}

	/**
	 * Moves the content up (negative) or down inside the tab.
	 */
	public void setMarginTop(float marginTop) {
		this.marginTop = marginTop;
		invalidate();
	}

	/**
	 * Moves the content right inside the tab.
	 */
	public void setMarginLeft(float marginLeft) {
		this.marginLeft = marginLeft;
		invalidate();
	}

	@Override
	public void layout() {
		super.layout();
		// Applied right after super.layout on each pass, so the offset is added to a fresh
		// position and does not build up; marginTop 5 draws the content 5 units lower.
		content.setPosition(content.getX() + marginLeft, content.getY() - marginTop);
	}
}
