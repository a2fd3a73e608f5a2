/*
 * Base screen holding two scene2d stages and one input multiplexer that feeds them. Subclasses
 * must fill both stages in create before render, resize or getInputMultiplexer run, because those
 * use the stages without null checks. dispose releases the stages through posted runnables.
 */
package com.evdevel.gdx.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A screen draws backStage, then gameStage over it. Stage 0 is backStage and stage 1 gameStage.
 * Screens may be built off the render thread, so the stages are made in create(), not in the
 * constructor.
 */
public abstract class Screen {
	protected Stage gameStage, backStage;

	protected InputMultiplexer inputMultiplexer = new InputMultiplexer();

	public void create() {
	}

	/**
	 * Sets the screen's stages as the input processor and returns the multiplexer, so Game can put
	 * its upperStage in front of them.
	 */
	public InputMultiplexer getInputMultiplexer() {
		// Cleared first so that repeated calls do not stack the same stages twice.
		inputMultiplexer.clear();
		// gameStage is added first, so it receives touches before backStage, matching the fact
		// that it is drawn on top.
		inputMultiplexer.addProcessor(gameStage);
		inputMultiplexer.addProcessor(backStage);
		Gdx.input.setInputProcessor(inputMultiplexer);
		return inputMultiplexer;
	}

	public Stage getStage(int index) {
		return index == 0 ? backStage : gameStage;
	}

	public void render(float delta) {
		backStage.act(delta);
		backStage.draw();
		gameStage.act(delta);
		gameStage.draw();
	}

	public void resize(int width, int height) {
		backStage.setViewport(Constant.BASE_WIDTH, Constant.BASE_HEIGHT, false);
		// Only gameStage keeps the aspect ratio, so its size can differ from the base size; that
		// size then becomes SCREEN_WIDTH and SCREEN_HEIGHT.
		gameStage.setViewport(Constant.BASE_WIDTH, Constant.BASE_HEIGHT, true);
		Constant.SCREEN_WIDTH = (int) gameStage.getWidth();
		Constant.SCREEN_HEIGHT = (int) gameStage.getHeight();
	}

	public void show() {
	}

	public void hide() {
	}

	public void pause() {
	}

	public void resume() {
	}

	/**
	 * Game disposes a screen while it is still drawn under the fade, so the stages are released
	 * once another screen has taken its place.
	 */
	public void dispose() {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				if (Game.getIntance().getScreen() == Screen.this) {
					// While this screen is still current, the runnable reposts itself and checks
					// again on a later frame.
					Gdx.app.postRunnable(this);
				} else {
					if (backStage != null) {
						backStage.dispose();
					}
					if (gameStage != null) {
						gameStage.dispose();
					}
				}
			}
		});
	}
}
