/*
 * Modal, unmovable dialog that spins the wait image. show with a timeout schedules an action that
 * hides the box on its own. hide cancels that action, so a box closed early never fires its timer
 * later.
 */
package com.evdevel.gdx.core.handler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.TimerInterface;

/**
 * The "please wait" box: the turning wait image on a dark panel. It is made before the skin is
 * loaded, so it uses only Game's font and textures.
 */
public class LoadingDialog extends Dialog {
	private Action timeout;

	public LoadingDialog() {
		super("", getWindowStyle());
		setModal(true);
		setMovable(false);
		Image image = new Image(Game.getIntance().wait);
		image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		// Rotating by -360 each second, repeated, gives one clockwise turn per second around the
		// image's center.
		image.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
		getContentTable().add(image).pad(20);
	}

	private static Window.WindowStyle getWindowStyle() {
		Sprite sprite = new Sprite(Game.getIntance().transition);
		// The transition texture tinted to 60% black serves as the panel.
		sprite.setColor(new Color(0, 0, 0, 0.6f));
		return new Window.WindowStyle(Game.getIntance().font, Color.WHITE, new SpriteDrawable(sprite));
	}

	/**
	 * Shows the box and hides it after timerout milliseconds, then calls timer if there is one.
	 */
	public void show(Stage stage, long timerout, final TimerInterface timer) {
		show(stage);
		// timerout is in milliseconds, so 3000 becomes a 3-second delay.
		timeout = Actions.delay(timerout / 1000f, Actions.run(new Runnable() {

			@Override
			public void run() {
				// Cleared first so the hide call below does not remove the action that is running.
				timeout = null;
				hide();
				if (timer != null) {
					timer.timeOut();
				}
			}
		}));
		addAction(timeout);
	}

	@Override
	public void hide() {
		if (timeout != null) {
			removeAction(timeout);
			timeout = null;
		}
		super.hide();
	}

	/**
	 * Dialog.cancel() only keeps a dialog open; here it closes the box.
	 */
	@Override
	public void cancel() {
		hide();
	}
}
