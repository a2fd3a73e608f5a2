/*
 * Plays the shandian animation centred horizontally on a role and 80 below its middle, adding
 * itself to the role and playing its sound at construction.
 */
package org.evdevel.hdlm.effects;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.roles.Role;
import org.evdevel.hdlm.utils.Singleton;

public class Shandian extends Effect {
	public Shandian(Role role) {
		super(Singleton.getIntance().animMap.get("shandian"));
		setDuration(0.07f);
		setPosition(role.getWidth() / 2 - getWidth() / 2, role.getHeight() / 2 - getHeight() / 2 - 80);
		role.addActor(this);
		playSkillSound();
	}
	
	
	/**
	 * No counting, unlike Fashi or Zhanshi, so the first call already delegates.
	 */
	@Override
	public boolean onEnd(String next) {
		return super.onEnd(next);
	}
	
	public void playSkillSound(){
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_shandianmofa);
	}
}
