/*
 * Plays the lieshoubaozha animation centred on a role, 20 below its middle, and ties its end to a
 * LieShou group: on the third onEnd call it removes that group and then delegates to Effect.
 */
package org.evdevel.hdlm.effects;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.roles.Role;
import org.evdevel.hdlm.utils.Singleton;

public class LieShouBaozha extends Effect {
	LieShou lieShou;
	public LieShouBaozha(Role role, LieShou lieShou) {
		super(Singleton.getIntance().animMap.get("lieshoubaozha"));
		this.lieShou = lieShou;
		setDuration(0.07f);
		setPosition(role.getWidth() / 2 - this.getWidth() / 2, role.getHeight() / 2 - this.getHeight() / 2 - 20);
		role.addActor(this);
		playSkillSound();
	}
	
	@Override
	public boolean onEnd(String next) {
		count++;
		if (count > 2) {
			// A null LieShou is allowed; then only the delegation happens.
			if (lieShou != null) {
				lieShou.remove();
			}
			return super.onEnd(next);
		}
		return false;
	}
	private int count;
	
	public void playSkillSound(){
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_huoyanmofa);
	}
}
