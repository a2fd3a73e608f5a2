/*
 * Drives GameManager.handler through one round of screen changes. The game's assets and loading
 * fields are replaced by fresh objects, and slots 0, 1 and 3 of the static statedAssets hold
 * doubles that only record load and unload calls. A listener that always reports itself finished
 * stands in for frames of loading.
 */
package com.evdevel.gdx.core.assets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.handler.Loading;

import org.evdevel.hdlm.cores.GameManager;
import org.junit.Test;

/**
 * Game's handler moves from set to set: leaving a set unloads it, but never the public set 0,
 * which holds the skin every screen uses.
 */
public class AssetsTest {

	/** Notes what Game asks of one asset set instead of loading files. */
	public static class NotedAssets extends LoadObjectAssets {
		boolean loaded, unloaded;

		@Override
		public void buildAssets() {
		}

		@Override
		public void loadAssets() {
			loaded = true;
		}

		@Override
		public void unloadAssets() {
			unloaded = true;
		}
	}

	@Test
	public void leavingASetUnloadsItButNeverThePublicSet() {
		// Only handler runs here, so the edit interface and the bridge can be null.
		GameManager game = new GameManager(null, null);
		game.assets = new Assets();
		game.loading = new Loading();
		NotedAssets pub = new NotedAssets(), menu = new NotedAssets(), home = new NotedAssets();
		// statedAssets is static, so these doubles stay in their slots for any later test in the
		// same JVM.
		Assets.statedAssets.set(0, pub);
		Assets.statedAssets.set(1, menu);
		Assets.statedAssets.set(3, home);
		BaseAssets.LoadEventListener listener = new BaseAssets.LoadEventListener() {
			public void loadFinish() {
			}

			public boolean isFinish() {
				return true;
			}

			public void getProgress(float p) {
			}
		};

		// The first menu, then the login to the home screen, then back to the menu.
		game.handler(LoadType.NODISS_LOAD, 0, listener);
		game.handler(LoadType.DISS_LOAD, 3, listener);
		assertTrue(pub.loaded && home.loaded);
		assertFalse(pub.unloaded);

		game.handler(LoadType.DISS_LOAD, 1, listener);
		assertTrue(home.unloaded && menu.loaded);
		assertFalse(pub.unloaded);
	}
}
