/*
 * A full-screen scene2d dialog with an empty title and the skin's default window style; subclasses
 * supply content by overriding build(), and hide() drops it from its stage at once.
 */
package com.evdevel.gdx.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.evdevel.gdx.utils.SkinFactory;

public class BaseDialog extends Dialog {

	public BaseDialog() {
		super("", SkinFactory.getSkinFactory().getSkin().get("default", WindowStyle.class));
		init();
		fadeDuration = 0;
	}

	/**
	 * Tints the shared transition texture translucent green, so Game.initFirstAssets must have run
	 * before this is called.
	 */
	public static Drawable getBackgroud() {
		Sprite sprite = new Sprite(Game.getIntance().transition);
		sprite.setColor(new Color(0.0f, 1.0f, 0.0f, 0.8f));
		sprite.setSize(Constant.SCREEN_WIDTH, Constant.SCREEN_WIDTH);
		return new SpriteDrawable(sprite);
	}

	public void build() {
	}

	@Override
	public void hide() {
		this.remove();
	}

	public void init() {
		clearChildren();
		build();
		setFillParent(true);
	}
}
