/*
 * frames is the play state. play loads it, act advances frame by elapsed time and tells the
 * listener, and draw paints the current region with its packing offsets. A null frames means the
 * animation is stopped or was never started, and then act and draw do nothing.
 */
package com.evdevel.gdx.core.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Plays one animation of an Animations, a frame every duration seconds, over and over until the
 * listener's onEnd returns true. The actor is as big as the animation's frames.
 */
public class SkeletonAction extends Actor {
	private Animations animations;
	private Animations.AnimationListener listener;
	private String animName;
	private Array<AtlasRegion> frames;
	private int frame;
	/**
	 * frame indexes into frames; time is the time carried over since the last frame change.
	 */
	private float duration = 0.07f, time;

	public SkeletonAction(Animations animations) {
		this.animations = animations;
		setSize(animations.getWidth(), animations.getHeight());
	}

	public void play(String animName) {
		this.animName = animName;
		frames = animations.getFrames(animName);
		frame = 0;
		time = 0;
	}

	/**
	 * Seconds per frame.
	 */
	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setListener(Animations.AnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (frames == null) {
			return;
		}
		time += delta;
		// Several frames can pass in one act. With duration 0.07 and delta 0.15, two frames
		// advance and 0.01 is carried forward.
		while (frames != null && time >= duration) {
			time -= duration;
			frame++;
			if (frame >= frames.size) {
				// Wrapping resets to the first frame before onEnd is asked; without a listener the
				// animation loops forever.
				frame = 0;
				if (listener != null && listener.onEnd(animName)) {
					frames = null;
					return;
				}
			}
			// This guards an empty animation, where frame 0 does not exist.
			if (listener != null && frame < frames.size) {
				// Passes the position in the list and the region's atlas index.
				listener.onUpdate(animName, frame, frames.get(frame).index);
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (frames == null || frames.size == 0) {
			return;
		}
		AtlasRegion region = frames.get(frame);
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// super.getX()/getY(): the actor's own position, whatever a subclass makes getX() return.
		batch.draw(region, super.getX() + region.offsetX, super.getY() + region.offsetY, getOriginX() - region.offsetX,
				getOriginY() - region.offsetY, region.getRegionWidth(), region.getRegionHeight(), getScaleX(), getScaleY(),
				getRotation());
	}
}
