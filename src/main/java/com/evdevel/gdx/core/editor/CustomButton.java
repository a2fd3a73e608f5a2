/*
 * A Button styled from the shared skin, holding one label.
 */
package com.evdevel.gdx.core.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * A button of the skin's TextButtonStyle buttonStyle showing text in the LabelStyle labelStyle.
 */
public class CustomButton extends Button {

	public CustomButton(String text, String buttonStyle, String labelStyle) {
		// The style lookup has to sit inside the super call, which is why the skin is fetched
		// again below.
		super(SkinFactory.getSkinFactory().getSkin().get(buttonStyle, TextButton.TextButtonStyle.class));
		Skin skin = SkinFactory.getSkinFactory().getSkin();
		add(new Label(text, skin, labelStyle));
		// Sized to its preferred size so it displays correctly without a layout parent.
		setSize(getPrefWidth(), getPrefHeight());
	}
}
