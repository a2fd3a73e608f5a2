/*
 * Bar that draws a background and, over it, the progress drawable across a percent of its width.
 * setPercent jumps at once. processTo sets only the target, and each act moves the shown percent
 * toward it at SPEED per second, so the bar animates. Children draw on top.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Bar of the skin's ProgressStyle, sized as its background; the progress drawable covers the
 * percent (0..100) of its width.
 */
public class Progress extends Group {
	/** Percent per second that processTo moves the bar. */
	private static final float SPEED = 100;
	private ProgressStyle style;
	private float percent, target;

	public Progress(Skin skin, String styleName) {
		style = skin.get(styleName, ProgressStyle.class);
		setSize(style.background.getMinWidth(), style.background.getMinHeight());
	}

	public void setPercent(float percent) {
		this.percent = percent;
		// The target is set too, so act does not pull the bar back toward an older target.
		this.target = percent;
	}

	/**
	 * Moves the bar to the percent over the next frames.
	 */
	public void processTo(float percent) {
		this.target = percent;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Steps stop at the target and never overshoot. From 40 to 50 with delta 0.05, the bar
		// shows 45 and then 50.
		if (percent < target)
			percent = Math.min(target, percent + SPEED * delta);
		else if (percent > target)
			percent = Math.max(target, percent - SPEED * delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		style.background.draw(batch, getX(), getY(), getWidth(), getHeight());
		// Clamped to 0..100 for drawing only, so 150 draws full and -10 draws none.
		float width = getWidth() * Math.max(0, Math.min(100, percent)) / 100;
		if (width > 0)
			style.progress.draw(batch, getX(), getY(), width, getHeight());
		super.draw(batch, parentAlpha);
	}

	public static class ProgressStyle {
		public Drawable background, progress;
	}
}
