/*
 * Draws a role's health bar with a "current/max" label and keeps it centred just below the role.
 * The constructor links itself into the role's hpbar field. Each draw animates the bar only when
 * the role's hp has changed since the last frame.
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
 * 角色血量
 *
 */
public class HPSprite extends Progress implements Orderable{
	private Role src;
	private float lasthp;
	private Label label;
	public HPSprite(Role src) {
		super(SkinFactory.getSkinFactory().getSkin(), "hp_short");
		this.src = src;
		this.src.hpbar = this;
		this.lasthp = src.hp;
		
		// This raises maxHp to hp, so the starting fill can never go past 100 percent.
		if(this.src.maxHp < this.src.hp)
			this.src.maxHp = this.src.hp;
		
		label = new Label(((int)lasthp)+"/"+((int)this.src.maxHp), SkinFactory.getSkinFactory().getSkin());
		label.setSize(getWidth(), getHeight());
		label.setAlignment(Align.center);
		label.setFontScale(0.6f);
		addActor(label);
		// For example, hp 30 and maxHp 120 give 25 percent and the label "30/120".
		setPercent(this.src.hp/this.src.maxHp * 100);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// processTo is called only when hp differs from the value seen last frame, so an animation
		// already running is not restarted every frame.
		if(lasthp != src.hp){
			lasthp = src.hp;
			processTo(src.hp/src.maxHp*100);
		}
		label.setText(((int)lasthp)+"/"+((int)src.maxHp));
		// Say the role is at (200, 100) with width 80 and the bar is 60 by 10. The bar is then
		// placed at (210, 90), centred under the role's bottom edge.
		setPosition(src.getX()+(src.getWidth()-getWidth())/2, src.getY()-getHeight());
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public float getOrderY() {
		// This returns the owning role's y, not the bar's own y.
		return src.getY();
	}

	
	public void setPosition(Vector2 vector) {
		setPosition(vector.x, vector.y);
	}
	@Override
	public void setX(float x) {
		// The stored x is shifted left by half the screen width, so passing half the screen width
		// stores 0.
		super.setX(x-Constant.SCREEN_WIDTH/2);
	}
	@Override
	public void setY(float y) {
		super.setY(y-Constant.SCREEN_HEIGHT/2);
	}
}
