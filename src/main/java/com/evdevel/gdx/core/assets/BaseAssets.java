/*
 * Per set, setStated builds and queues the set's assets and stores the listener. loading, called
 * every frame, pumps the shared manager and reports progress. When both the manager and the
 * listener are done, it finishes the set.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * Loads the asset sets, one current set at a time, in the shared AssetManager. Set 0 is the
 * public set: it stays loaded until exit, so unloadAssets() never unloads it.
 */
public abstract class BaseAssets {

	public interface LoadEventListener {
		void loadFinish();

		boolean isFinish();

		/** Told the progress, 0..1, each frame while loading. */
		void getProgress(float p);
	}

	/**
	 * -1 means no set is current.
	 */
	protected int stated = -1;
	protected LoadObjectAssets current;
	protected LoadEventListener listener;

	/**
	 * The asset set with this index.
	 */
	protected abstract LoadObjectAssets getStatedAssets(int stated);

	/**
	 * Makes the stated set current and queues its assets; loading() reports to listener.
	 */
	public void setStated(int stated, LoadEventListener listener) {
		this.stated = stated;
		current = getStatedAssets(stated);
		current.buildAssets();
		current.loadAssets();
		this.listener = listener;
	}

	/**
	 * No current set and no listener.
	 */
	public void setState() {
		stated = -1;
		current = null;
		listener = null;
	}

	public void unloadAssets() {
		// Set 0 is skipped, so leaving it keeps its assets in memory.
		if (current != null && stated != 0) {
			current.unloadAssets();
		}
	}

	/**
	 * One loading step, run every frame. When the manager is done and the listener agrees, the
	 * set's loadTextures() runs and loadFinish() is called once.
	 */
	public void loading() {
		if (listener == null) {
			return;
		}
		AssetManager manager = SkinFactory.getSkinFactory().getAssetManager();
		boolean done = manager.update();
		// Progress is reported even on the finishing frame, so the listener can see 1 before
		// isFinish is asked.
		listener.getProgress(manager.getProgress());
		// The listener can hold the finish back, for example until its shown progress reaches 1.
		if (done && listener.isFinish()) {
			LoadEventListener l = listener;
			// The listener is cleared before the callbacks, so this path runs once, and a new
			// setStated made inside loadFinish keeps its own listener.
			listener = null;
			current.loadTextures();
			l.loadFinish();
		}
	}
}
