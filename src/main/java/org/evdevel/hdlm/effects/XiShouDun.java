/*
 * Plays the fanshe animation centred horizontally on a role and 60 below its middle, adding itself
 * to the role and playing its sound at construction.
 */
package org.evdevel.hdlm.effects;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.roles.Role;
import org.evdevel.hdlm.utils.Singleton;

public class XiShouDun extends Effect {
	public XiShouDun(Role role) {
		super(Singleton.getIntance().animMap.get("fanshe"));
		// 0.045 is shorter than the 0.07 most sibling effects pass.
		setDuration(0.045f);
		setPosition(role.getWidth() / 2 - getWidth() / 2, role.getHeight() / 2 - getHeight() / 2 - 60);
		role.addActor(this);
		playSkillSound();
	}
	
	@Override
	public boolean onEnd(String next) {
		return super.onEnd(next);
	}
	
	public void playSkillSound(){
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_mofahudun);
	}
}
