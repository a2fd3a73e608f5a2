/*
 * Shows a progress bar in the "hp_short" style for a count of last out of full, with a "last/full"
 * label. Both values are fixed at construction. Every draw retargets the bar to the same ratio and
 * moves it back to (0, 0).
 */
package org.evdevel.hdlm.roles;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.interfaces.Orderable;
import com.evdevel.gdx.core.ui.Progress;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * 任务进度
 *
 */
public class MissionProcess extends Progress implements Orderable{
	private int last,full;
	private Label label;
	public MissionProcess(int last,int full) {
		super(SkinFactory.getSkinFactory().getSkin(), "hp_short");
		this.last = last;
		this.full = full;
		label = new Label(last+"/"+full, SkinFactory.getSkinFactory().getSkin());
		label.setSize(getWidth(), getHeight());
		label.setAlignment(Align.center);
		label.setFontScale(0.6f);
		addActor(label);
		// last is cast to float before dividing, so 3 of 4 gives 75 instead of the 0 that integer
		// division would give.
		setPercent((float)last/full * 100);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// last and full never change after construction, so every frame targets the same
		// percentage.
		processTo((float)last/full * 100);
		label.setText(last+"/"+full);
		// The position is reset on every frame, which overrides any position set from outside.
		setPosition(0, 0);
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public float getOrderY() {
		// This always reports 0, whatever the bar's real position.
		return 0;
	}

	
	public void setPosition(Vector2 vector) {
		setPosition(vector.x, vector.y);
	}
	@Override
	public void setX(float x) {
		// The stored x is shifted left by half the screen width. setY below applies the same shift
		// using half the screen height.
		super.setX(x-Constant.SCREEN_WIDTH/2);
	}
	@Override
	public void setY(float y) {
		super.setY(y-Constant.SCREEN_HEIGHT/2);
	}
}
