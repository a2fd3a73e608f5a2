/*
 * Plays the zhiliao animation centred horizontally on a role and 90 below its middle, playing its
 * sound at construction.
 */
package org.evdevel.hdlm.effects;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.roles.Role;
import org.evdevel.hdlm.utils.Singleton;

public class Zhiliao extends Effect {
	public Zhiliao(Role role) {
		super(Singleton.getIntance().animMap.get("zhiliao"));
		setDuration(0.07f);
		setPosition(role.getWidth() / 2 - getWidth() / 2, role.getHeight() / 2 - getHeight() / 2 - 90);
		role.addActor(this);
		playSkillSound();
	}
	@Override
	public boolean onEnd(String next) {
		// count is at least 1 after the increment, so each call delegates and the counter never
		// changes the result.
		count++;
		if(count>0)
		return super.onEnd(next);
		return false;
	}
	private int count;
	
	public void playSkillSound(){
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_zhiliaoshu);
	}
}
