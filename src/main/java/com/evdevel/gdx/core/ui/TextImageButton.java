/*
 * Button whose only child is an Image of the region, styled by the named TextButtonStyle. Button
 * reads just the ButtonStyle drawables that this style extends, so its font settings go unused.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;

/**
 * Button showing a picture of its caption, centred on the background of the skin's
 * TextButtonStyle of the given name.
 */
public class TextImageButton extends Button {

	public TextImageButton(TextureRegion image, Skin skin, String styleName) {
		super(new Image(image), skin.get(styleName, TextButtonStyle.class));
	}
}
