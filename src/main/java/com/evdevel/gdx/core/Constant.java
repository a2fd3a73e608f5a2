/*
 * Mutable static settings read across the framework: the stage size, and the class names that
 * Loading and the asset sets are built from by reflection.
 */
package com.evdevel.gdx.core;

/**
 * Sizes and class names the framework starts from. The stages are built BASE_WIDTH x
 * BASE_HEIGHT; SCREEN_* hold the game stage's size and follow Screen.resize.
 */
public class Constant {
	/**
	 * The fixed size that every stage and viewport is built with.
	 */
	public static int BASE_WIDTH = 960;
	public static int BASE_HEIGHT = 540;

	/**
	 * These start at the base size, and Screen.resize overwrites them with the game stage's size.
	 */
	public static int SCREEN_WIDTH = BASE_WIDTH;
	public static int SCREEN_HEIGHT = BASE_HEIGHT;

	/**
	 * The Loading subclass that Loading.create builds.
	 */
	public static String LOADING = "org.evdevel.hdlm.cores.GameLoading";

	/**
	 * The asset sets, index = stated. Set 0 stays loaded until exit.
	 */
	public static String[] ASSETS = { "org.evdevel.hdlm.assets.LoadPubAssets", "org.evdevel.hdlm.assets.LoadMenuAssets",
			"org.evdevel.hdlm.assets.LoadMenuAssets", "org.evdevel.hdlm.assets.LoadMenuAssets" };
}
