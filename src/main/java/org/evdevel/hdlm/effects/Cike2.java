/*
 * Assassin effect played at the end of an attack: it attaches one animation to the role, centred
 * horizontally and 60 below the role's centre, and removes itself when the animation ends.
 */
package org.evdevel.hdlm.effects;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.roles.Role;
import org.evdevel.hdlm.utils.Singleton;

/**
 *   刺客回武 攻击结束释放
 *
 */
public class Cike2 extends Effect {
	public Cike2(Role role){
		super(Singleton.getIntance().animMap.get("cike2"));
		setDuration(0.14f);
		setPosition(role.getWidth()/2-getWidth()/2, role.getHeight()/2-getHeight()/2-60);
		role.addActor(this);
		// The sound plays once per effect, as soon as it is created.
		playSkillSound();
	}
	
	@Override
	public boolean onEnd(String animName) {
		return super.onEnd(animName);
	}

	public void playSkillSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_gongjianjianshi);		
	}
}
