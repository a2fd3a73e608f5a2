/*
 * Shows a pooled projectile image between two roles. reset places it at the start, points it along
 * its path when asked, and queues a move and then a step that takes it off the stage and gives it
 * back to its pool.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.pools.ResourcePool;
import org.evdevel.hdlm.roles.Role;

/**
 * A shot ("magic", "arrow") flying from one role to another. An empty name flies unseen. It
 * only shows the shot: the attacking role applies the damage.
 */
public class MoveableHit extends Image {
	/** Flight time: the second half of the attacker's swing */
	private static final float DURATION = 0.15f;
	private ResourcePool<MoveableHit> pool;

	public MoveableHit(String regionName, ResourcePool<MoveableHit> pool) {
		// With an empty name the image has no drawable and so zero size.
		super("".equals(regionName) ? null : SkinFactory.getSkinFactory().getDrawable(regionName));
		this.pool = pool;
		setTouchable(Touchable.disabled);
		// Origin at the centre, so the rotation turns the shot around its middle.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	/**
	 * Starts a flight from the centre of from to the centre of to, offsetY higher; rotate turns
	 * the shot along its way. On arrival it leaves the stage and goes back to the pool.
	 */
	public void reset(Role from, Role to, int offsetY, boolean rotate) {
		// Drops a pending move and return from earlier use of a pooled instance, which would
		// otherwise return it twice.
		clearActions();
		// Centres the shot on a role: from at x = 100, width 60, and a shot 20 wide give startX =
		// 100 + 30 - 10 = 120.
		float startX = from.getX() + from.getWidth() / 2 - getWidth() / 2;
		float startY = from.getY() + from.getHeight() / 2 - getHeight() / 2 + offsetY;
		float endX = to.getX() + to.getWidth() / 2 - getWidth() / 2;
		float endY = to.getY() + to.getHeight() / 2 - getHeight() / 2 + offsetY;
		setPosition(startX, startY);
		// Angle of the path in degrees: a target straight right gives 0, straight up 90.
		setRotation(rotate ? MathUtils.atan2(endY - startY, endX - startX) * MathUtils.radiansToDegrees : 0);
		addAction(Actions.sequence(Actions.moveTo(endX, endY, DURATION), Actions.run(new Runnable() {
			@Override
			public void run() {
				// Removed before it goes back, so a reused instance is never still on the stage.
				remove();
				pool.returnResource(MoveableHit.this);
			}
		})));
	}
}
