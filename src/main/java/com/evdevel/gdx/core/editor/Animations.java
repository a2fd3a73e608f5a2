/*
 * Groups an atlas's regions into named frame lists by stripping the key prefix from their names.
 * It also tracks the largest original frame size, so a SkeletonAction can size itself to fit any
 * frame of any animation.
 */
package com.evdevel.gdx.core.editor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * The animations of one effect: the atlas regions named key + "/" + animName, each animation's
 * frames in region-index order. It only collects regions, so it may be made off the render
 * thread.
 */
public class Animations {

	public interface AnimationListener {
		/** A new frame of animName is shown. */
		void onUpdate(String animName, int index, int frame);

		/** animName has played to its end; true stops it, false plays it again. */
		boolean onEnd(String animName);
	}

	private Map<String, Array<AtlasRegion>> animations = new HashMap<String, Array<AtlasRegion>>();
	private float width, height;

	public Animations(TextureAtlas atlas, String key) {
		// Example: with key "hero", regions named "hero/run" with indices 0, 1 and 2 all go into
		// animation "run"; regions under other prefixes are ignored.
		String prefix = key + "/";
		Array<AtlasRegion> regions = atlas.getRegions();
		for (int i = 0; i < regions.size; i++) {
			AtlasRegion region = regions.get(i);
			if (region.name.startsWith(prefix)) {
				String animName = region.name.substring(prefix.length());
				Array<AtlasRegion> frames = animations.get(animName);
				if (frames == null) {
					frames = new Array<AtlasRegion>();
					animations.put(animName, frames);
				}
				frames.add(region);
				// Original sizes include the whitespace the packer stripped, so the maximum covers
				// every frame once it is drawn with its offsets.
				width = Math.max(width, region.originalWidth);
				height = Math.max(height, region.originalHeight);
			}
		}
		for (Array<AtlasRegion> frames : animations.values()) {
			frames.sort(new Comparator<AtlasRegion>() {

				@Override
				public int compare(AtlasRegion r1, AtlasRegion r2) {
					// Frames sort by ascending atlas index; a region without an index (-1) comes
					// first.
					return r1.index - r2.index;
				}
			});
		}
	}

	/**
	 * The frames of animName, empty when there are none.
	 */
	public Array<AtlasRegion> getFrames(String animName) {
		Array<AtlasRegion> frames = animations.get(animName);
		// An unknown name yields a fresh empty array, so callers never get null; adding to that
		// array stores nothing.
		return frames == null ? new Array<AtlasRegion>() : frames;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
