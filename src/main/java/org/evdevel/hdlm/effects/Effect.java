/*
 * Base for skeleton-animation effects. Each effect plays "Animation1" on creation and listens to
 * its own animation, removing itself when that animation ends. act freezes everything while the
 * Singleton reports a pause. An optional countdown in time, enabled with setTiming, calls timeOut
 * once it reaches zero.
 */
package org.evdevel.hdlm.effects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.editor.Animations;
import com.evdevel.gdx.core.editor.SkeletonAction;

import org.evdevel.hdlm.interfaces.IWorld;
import org.evdevel.hdlm.utils.Singleton;

/**
 * Effects are made non-touchable so they never take input away from the actors beneath them.
 */
public class Effect extends SkeletonAction implements Animations.AnimationListener {

	/** 时间控制 */
	protected float time;
	protected boolean timing;
	public String name;

	protected IWorld world;

	/**
	 * This constructor leaves world null.
	 */
	public Effect(Animations animation) {
		super(animation);
		setTouchable(Touchable.disabled);
		initialize();
		setListener(this);
	}

	public Effect(Animations animation, IWorld world) {
		super(animation);
		this.world = world;
		setTouchable(Touchable.disabled);
		initialize();
		setListener(this);
	}

	public void setPosition(Vector2 p) {
		setPosition(p.x, p.y);
	}

	/**
	 * getX/getY add half the screen size and setX/setY subtract it, so setX(getX()) keeps x
	 * unchanged. If SCREEN_WIDTH were 800, setX(500) would store 100 and getX() would return 500.
	 * setPosition(float,float) goes straight to super with no shift.
	 */
	@Override
	public float getX() {
		return super.getX() + Constant.SCREEN_WIDTH / 2;
	}

	@Override
	public float getY() {
		return super.getY() + Constant.SCREEN_HEIGHT / 2;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
	}

	public void setInitPostion() {
	}

	@Override
	public void setX(float x) {
		super.setX(x - Constant.SCREEN_WIDTH / 2);
	}

	@Override
	public void setY(float y) {
		super.setY(y - Constant.SCREEN_HEIGHT / 2);
	}

	public void initialize() {
		play("Animation1");
	}

	@Override
	public void onUpdate(String animName, int index, int frame) {
	}

	/**
	 * This is the default end handling, so an effect leaves its parent as soon as its animation
	 * ends.
	 */
	@Override
	public boolean onEnd(String animName) {
		remove();
		return true;
	}

	@Override
	public void act(float delta) {
		// While paused, the animation, move and the countdown all stand still.
		if (!Singleton.getIntance().isPause()) {
			super.act(delta);
			move();
			if (timing) {
				// Math.min keeps time from going below zero, so the == 0 check can match. With
				// time 0.05 and 16 ms frames, three frames leave 0.002 and the fourth takes
				// exactly 0.002. timing stays true afterwards, so timeOut fires again every later
				// frame until setTiming(false).
				time -= Math.min(delta, time);
				if (time == 0) {
					timeOut();
				}
			}

		}
	}

	/** 运动逻辑方法,所有子类可以随意扩展 */
	public void move() {
	}

	/**
	 * This only switches the countdown on or off; the protected time field must be set separately
	 * before enabling.
	 */
	public void setTiming(boolean timing) {
		this.timing = timing;
	}

	public void timeOut() {
	}

}
