/*
 * Subclasses fill assetMaping in buildAssets. The base class then loads, and later unloads,
 * exactly those paths through SkinFactory's shared AssetManager.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One asset set. buildAssets() registers each path with its type in assetMaping, loadAssets()
 * queues them in the shared AssetManager, and loadTextures() runs once they are loaded.
 */
public abstract class LoadObjectAssets {
	/**
	 * A LinkedHashMap keeps insertion order, so assets are queued in the order buildAssets
	 * registered them.
	 */
	protected Map<String, Class<?>> assetMaping = new LinkedHashMap<String, Class<?>>();
	protected SkinFactory skinFactory = SkinFactory.getSkinFactory();

	public abstract void buildAssets();

	public void loadAssets() {
		AssetManager manager = skinFactory.getAssetManager();
		for (Map.Entry<String, Class<?>> entry : assetMaping.entrySet()) {
			manager.load(entry.getKey(), entry.getValue());
		}
	}

	protected void loadTextures() {
	}

	public void unloadAssets() {
		AssetManager manager = skinFactory.getAssetManager();
		for (String path : assetMaping.keySet()) {
			// Paths that are not yet loaded are skipped, so entries still in the queue are left in
			// the manager.
			if (manager.isLoaded(path)) {
				manager.unload(path);
			}
		}
	}
}
