/*
 * hidden fades the cover to opaque, and show fades it back to transparent. Each first clears the
 * cover's pending actions, so a new request cancels an unfinished fade together with its callback.
 * Both calls reach the shared cover only on the render thread.
 */
package com.evdevel.gdx.core.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.BaseTransition;

/**
 * Fades a black cover named "transition" in and out on Game's prospectsStage, under the Loading
 * view. It is made before the stage and the texture, so the cover is made on first use. Callers
 * may be on any thread: the fades start on the render thread and the runnables run from the
 * cover's actions.
 */
public class FadeTransition implements BaseTransition {
	private float duration;
	private Image cover;

	public FadeTransition(float duration) {
		this.duration = duration;
	}

	private Image getCover() {
		if (cover == null) {
			Game game = Game.getIntance();
			cover = new Image(game.transition);
			cover.setName("transition");
			cover.setSize(game.prospectsStage.getWidth(), game.prospectsStage.getHeight());
			// Starts fully transparent, so the first hidden fades in from clear.
			cover.setColor(new Color(0, 0, 0, 0));
			// Touches pass through the cover, so it never blocks input, even while opaque.
			cover.setTouchable(Touchable.disabled);
			// Index 0 places it beneath every other actor already on that stage.
			game.prospectsStage.getRoot().addActorAt(0, cover);
		}
		return cover;
	}

	@Override
	public void hidden(final Runnable r) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				getCover().clearActions();
				getCover().addAction(Actions.sequence(Actions.fadeIn(duration), Actions.run(r)));
			}
		});
	}

	@Override
	public void show(final Runnable r) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				getCover().clearActions();
				getCover().addAction(Actions.sequence(Actions.fadeOut(duration), Actions.run(r)));
			}
		});
	}
}
