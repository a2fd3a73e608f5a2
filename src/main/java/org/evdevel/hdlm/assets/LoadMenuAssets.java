/*
 * Registers no resources and, once textures load, takes two drawables from the skin into static
 * fields for screens to read.
 */
package org.evdevel.hdlm.assets;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.assets.LoadObjectAssets;

/**
 * 加载菜单、主页、战斗资源. public/public.pack (set 0) holds their regions, so nothing is
 * registered here.
 */
public class LoadMenuAssets extends LoadObjectAssets {
	/**
	 * fighter is the battle grid cell, bg a panel background; null until loadTextures runs.
	 */
	public static Drawable fighter, bg;

	@Override
	public void buildAssets() {//注册资源
	}

	@Override
	protected void loadTextures() {
		// Each call replaces both references, so a reload points the statics at the new skin's
		// drawables.
		fighter = skinFactory.getDrawable("fighter");
		bg = skinFactory.getDrawable("bg");
	}
}
