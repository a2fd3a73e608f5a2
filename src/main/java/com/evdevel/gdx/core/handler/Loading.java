/*
 * Loading view built by reflection; subclasses draw the bar in update. The shown value only rises,
 * and at most SPEED per second, so a jump from 0 to 1 appears over half a second.
 */
package com.evdevel.gdx.core.handler;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.evdevel.gdx.core.Constant;

/**
 * The loading view. Game sets the assets' progress (0..1) with processTo; act() moves the shown
 * value towards it and passes it to update(). assetsEnd() tells the listener once and resets the
 * bar for the next load.
 */
public class Loading extends Group {
	/** Share of the bar the shown value moves per second. */
	private static final float SPEED = 2;

	public interface LoadingListener {
		void loadDone();
	}

	private LoadingListener loadingListener;
	private float progress, target;

	public Loading() {
		setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
	}

	/**
	 * Builds the Loading subclass named by className.
	 */
	public static Loading create(String className) {
		try {
			return (Loading) Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new GdxRuntimeException(e);
		}
	}

	public void setLoadingListener(LoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	public void processTo(float p) {
		target = p;
	}

	public boolean isFinish() {
		return progress >= 1;
	}

	public void assetsEnd() {
		LoadingListener listener = loadingListener;
		// Cleared first so that a second assetsEnd does not call the listener again.
		loadingListener = null;
		progress = target = 0;
		// Reset before loadDone runs, so a load started from inside loadDone begins with an empty
		// bar.
		update(0);
		if (listener != null) {
			listener.loadDone();
		}
	}

	/**
	 * Shows progress, 0..1.
	 */
	public void update(float progress) {
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (progress < target) {
			// Example: at 60 fps, delta is about 0.0167, so each frame adds about 0.033, capped at
			// target.
			progress = Math.min(target, progress + SPEED * delta);
			update(progress);
		}
	}
}
