/*
 * Process-wide singleton that owns one AssetManager. Callers queue and finish loading through
 * getAssetManager, and the getters then fetch assets by path; AssetManager.get throws for assets
 * that are not loaded. Drawable lookup searches every loaded TextureAtlas before falling back to
 * the skin at skin/default.json, so an atlas region hides a skin drawable of the same name.
 * playSound also reads the game's effect volume.
 */
package com.evdevel.gdx.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.Game;

/**
 * The assets the asset sets have loaded, in one AssetManager: the skin, the atlases, the music
 * and the sounds, looked up by name or path.
 */
public class SkinFactory {
	private static SkinFactory skinFactory;

	private AssetManager assetManager;

	private SkinFactory() {
		assetManager = new AssetManager();
	}

	/**
	 * Synchronized, so first calls from several threads still create a single instance.
	 */
	public static synchronized SkinFactory getSkinFactory() {
		if (skinFactory == null) {
			skinFactory = new SkinFactory();
		}
		return skinFactory;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public Skin getSkin() {
		return assetManager.get("skin/default.json", Skin.class);
	}

	/**
	 * The region name of any loaded atlas, as a TextureRegionDrawable (a NinePatchDrawable when it
	 * has splits), else the skin's drawable of that name.
	 */
	public Drawable getDrawable(String name) {
		Array<String> names = assetManager.getAssetNames();
		for (int i = 0; i < names.size; i++) {
			// Atlases are found by asset type in getAssetNames order, so when region names repeat,
			// the first atlas listed wins.
			if (assetManager.getAssetType(names.get(i)) == TextureAtlas.class) {
				TextureAtlas atlas = assetManager.get(names.get(i), TextureAtlas.class);
				AtlasRegion region = atlas.findRegion(name);
				if (region != null) {
					// Regions with split data become nine-patches, so their borders keep their
					// size when the drawable is stretched.
					if (region.splits != null) {
						return new NinePatchDrawable(atlas.createPatch(name));
					}
					return new TextureRegionDrawable(region);
				}
			}
		}
		// If no atlas has the region, the lookup is left to the skin.
		return getSkin().getDrawable(name);
	}

	/**
	 * The region name of any loaded atlas, else the skin's resource of that name and type.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getDrawable(String name, Class<T> type) {
		Array<String> names = assetManager.getAssetNames();
		for (int i = 0; i < names.size; i++) {
			if (assetManager.getAssetType(names.get(i)) == TextureAtlas.class) {
				AtlasRegion region = assetManager.get(names.get(i), TextureAtlas.class).findRegion(name);
				// An atlas region is returned for any requested type; type matters only for the
				// skin lookup below.
				if (region != null) {
					return (T) region;
				}
			}
		}
		return getSkin().get(name, type);
	}

	public TextureAtlas getAtlas(String path) {
		return assetManager.get(path, TextureAtlas.class);
	}

	public Music getMusic(String path) {
		return assetManager.get(path, Music.class);
	}

	/**
	 * Plays the sound at the game's effect volume; 0 is silent.
	 */
	public void playSound(String path) {
		float effect = Game.getIntance().getEffect();
		// A volume of 0 or less skips the play call entirely.
		if (effect > 0) {
			assetManager.get(path, Sound.class).play(effect);
		}
	}
}
