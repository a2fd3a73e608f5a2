/*
 * Shield effect played before an attack: it attaches the "hudun" animation to the role, centred
 * horizontally and 60 below its centre, plays the magic-shield sound and removes itself when the
 * animation ends.
 */
package org.evdevel.hdlm.effects;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.roles.Role;
import org.evdevel.hdlm.utils.Singleton;

/**
 * 防弹盾 攻击前释放
 *
 */
public class FanTanDun extends Effect {
    private int count;
	public FanTanDun(Role role){
		super(Singleton.getIntance().animMap.get("hudun"));
		// 0.045 is this effect's animation duration, shorter than the 0.07 the assassin effect
		// uses.
		setDuration(0.045f);
		setPosition(role.getWidth()/2-getWidth()/2, role.getHeight()/2-getHeight()/2-60);
		role.addActor(this);
		playSkillSound();
	}
	
	@Override
	public boolean onEnd(String animName) {
		return super.onEnd(animName);
	}

	public void playSkillSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_mofahudun);
	}
}
