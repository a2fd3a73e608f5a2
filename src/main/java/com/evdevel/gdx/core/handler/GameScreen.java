/*
 * Default Screen whose two stages are both the base size. Subclasses override build, setBackgroud
 * and loadData as hooks.
 */
package com.evdevel.gdx.core.handler;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.Screen;

/**
 * create() runs build(), puts setBackgroud() on backStage and then runs loadData() on a worker
 * thread, because it may wait on the database or the server.
 */
public class GameScreen extends Screen {

	public GameScreen() {
	}

	/**
	 * Makes the two stages; a subclass that makes its own does not call this.
	 */
	protected void build() {
		backStage = new Stage(Constant.BASE_WIDTH, Constant.BASE_HEIGHT, false);
		// gameStage keeps the aspect ratio; backStage is stretched.
		gameStage = new Stage(Constant.BASE_WIDTH, Constant.BASE_HEIGHT, true);
	}

	protected void loadData() {
	}

	protected Group setBackgroud() {
		return null;
	}

	@Override
	public void create() {
		super.create();
		build();
		Group backgroud = setBackgroud();
		// A null background adds nothing to backStage.
		if (backgroud != null) {
			backStage.addActor(backgroud);
		}
		// loadData runs off the render thread, so any scene changes it makes should be posted back
		// with Gdx.app.postRunnable.
		Game.getIntance().startThread(new Runnable() {

			@Override
			public void run() {
				loadData();
			}
		});
	}
}
