/*
 * Gives each background layer its own projection: the camera position is scaled per axis, then
 * viewed along the same direction and up vector.
 */
package org.evdevel.hdlm.cameras;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * A camera whose layers scroll at their own speed.
 */
public class ParallaxCamera extends OrthographicCamera {
	private final Matrix4 parallaxView = new Matrix4();
	private final Matrix4 parallaxCombined = new Matrix4();
	private final Vector3 tmp = new Vector3();
	private final Vector3 tmp2 = new Vector3();

	public ParallaxCamera(float viewportWidth, float viewportHeight) {
		super(viewportWidth, viewportHeight);
	}

	/**
	 * @return the projection for a layer that moves parallaxX / parallaxY times as far as the
	 *         camera; 1 follows the camera
	 */
	public Matrix4 calculateParallaxMatrix(float parallaxX, float parallaxY) {
		// Brings projection and vectors up to date before they are copied.
		update();
		tmp.set(position);
		// With parallaxX 0.5 and the camera at x = 200 the layer is viewed from x = 100, so it
		// scrolls half as fast.
		tmp.x *= parallaxX;
		tmp.y *= parallaxY;
		// The target is the eye plus direction, so the layer is viewed straight on like the
		// camera.
		parallaxView.setToLookAt(tmp, tmp2.set(tmp).add(direction), up);
		parallaxCombined.set(projection);
		parallaxCombined.mul(parallaxView);
		// The same matrix is returned on every call; the next call overwrites it.
		return parallaxCombined;
	}
}
