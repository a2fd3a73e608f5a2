/*
 * Draws a horizontal bar by cropping a texture region to a percentage of its width, over an
 * optional background region. processTo sets a target that draw() moves toward one step per call,
 * while setPercent clamps to 0..100 and jumps there at once.
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 进度条
 */
public class ProcessBar extends Actor {
	private int percent = 100;
	private int nowPercent = percent;
	private TextureRegion region;
	private TextureRegion backgroundRegion;
	private ProgressListener listener;

	/**
	 * 
	 * @param region
	 *            前景
	 */
	public ProcessBar(TextureRegion region) {
		this.region = region;
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (isVisible()) {
			batch.setColor(getColor());
			if (backgroundRegion != null) {
				// 背景
				batch.draw(backgroundRegion, getX(), getY(), 0, 0,
						backgroundRegion.getRegionWidth(),
						backgroundRegion.getRegionHeight(), getScaleX(),
						getScaleY(), getRotation());
			}

			// 前景
			float w = region.getRegionWidth() * nowPercent / 100;
			// w is computed in int arithmetic before it becomes a float: a 200-pixel region at 37
			// percent gives 7400 / 100 = 74, and only the left 74 source pixels are drawn, so the
			// texture is cropped rather than squeezed.
			batch.draw(region.getTexture(), getX(), getY(), 0, 0, w,
					region.getRegionHeight(), getScaleX(), getScaleY(),
					getRotation(), region.getRegionX(), region.getRegionY(),
					(int) w, region.getRegionHeight(), false, false);

			// nowPercent moves one unit per visible draw call, so going from 100 to 40 takes 60
			// frames; the listener gets the stepped value on each of those frames.
			if (nowPercent != percent) {
				if (nowPercent > percent) {
					nowPercent--;
				} else
					nowPercent++;
			}

			if (listener != null)
				listener.onUpdate(nowPercent);
		}
	}

	public float getPercent() {
		return percent;
	}

	public void processTo(int percent) {
		this.percent = percent;
	}

	public void setBackgroundRegion(TextureRegion backgroundRegion) {
		this.backgroundRegion = backgroundRegion;
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置百分比(不渐变)
	 * 
	 * @param percent
	 */
	public void setPercent(int percent) {
		if (percent < 0)
			percent = 0;
		else if (percent > 100)
			percent = 100;
		this.percent = percent;
		this.nowPercent = percent;
	}

	public static interface ProgressListener {
		void onUpdate(int nowPercent);
	}
}
