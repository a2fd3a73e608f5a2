/*
 * Spawns the fashi animation as a fight effect in one of three ways: a bare instance for a caller
 * to place, one instance centred and enlarged on a role, or an invisible carrier that reads the
 * role's first skill range and adds bare copies over matching cells of a FightScreenGroup. Cells 1
 * to 9 are used when the role is not the attacker and 13 to 21 when it is. The onEnd override lets
 * the first call pass without delegating to Effect.
 */
package org.evdevel.hdlm.effects;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.drawables.FightScreenGroup;
import org.evdevel.hdlm.roles.Role;
import org.evdevel.hdlm.utils.Singleton;

public class Fashi extends Effect {
	/**
	 * Bare copy with no position, parent or sound; the group constructor places and adds each one.
	 */
	public Fashi() {
		super(Singleton.getIntance().animMap.get("fashi"));
		setDuration(0.07f);
	}
	public Fashi(Role role) {
		super(Singleton.getIntance().animMap.get("fashi"));
		// Origin is moved to the centre first so the 1.1 scale grows evenly around the middle
		// instead of from the default bottom-left corner.
		setOrigin(getWidth() / 2, getHeight() / 2);
		setScale(1.1f);
		setDuration(0.07f);
		// Centred horizontally and 70 below the role's middle; e.g. role 100x120 with a 60x60
		// effect gives (20, -40).
		setPosition(role.getWidth() / 2 - getWidth() / 2, role.getHeight() / 2 - getHeight() / 2 - 70);
		role.addActor(this);
	}
	
	/**
	 * This instance stays invisible and is never parented; it only spawns copies and plays the
	 * sound once. fanwei must be non-null, and any value other than "all", "+" or "x" spawns
	 * nothing but still plays the sound.
	 */
	public Fashi(Role role, FightScreenGroup group) {
		super(Singleton.getIntance().animMap.get("fashi"));
		String fanwei = role.getSkill1().getFanwei();
		this.setVisible(false);
		if (fanwei.equals("all")) {
			if (!role.isAttacker()) {
				for (int i = 1; i <= 9; i++) {
					Fashi fashi = new Fashi();
					Vector2 v2 = group.getPositionByIndex(i);
					// E.g. a cell at (100, 200) sized 120x140 with an 80x80 effect gives
					// (100+60-40-20, 200+140-40-170) = (100, 130).
					fashi.setPosition(v2.x + group.getGeziWidth() / 2 - fashi.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - fashi.getHeight() / 2 - 170);
					group.addActor(fashi);
				}
			} else {
				for (int i = 13; i <= 21; i++) {
					Fashi fashi = new Fashi();
					Vector2 v2 = group.getPositionByIndex(i);
					fashi.setPosition(v2.x + group.getGeziWidth() / 2 - fashi.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - fashi.getHeight() / 2 - 170);
					group.addActor(fashi);
				}
			}
		} else if (fanwei.equals("+")) {
			if (role.isAttacker()) {
				for (int i = 13; i <= 21; i++) {
					// 14, 16, 17, 18 and 20 are the other side's picks 2, 4, 5, 6 and 8 shifted by
					// 12.
					if (i == 14 || i == 16 || i == 17 || i == 18 || i == 20) {
						Fashi fashi = new Fashi();
						Vector2 v2 = group.getPositionByIndex(i);
						fashi.setPosition(v2.x + group.getGeziWidth() / 2 - fashi.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - fashi.getHeight() / 2 - 170);
						group.addActor(fashi);
					}
				}
			} else {
				for (int i = 1; i <= 9; i++) {
					if (i == 2 || i == 4 || i == 5 || i == 6 || i == 8) {
						Fashi fashi = new Fashi();
						Vector2 v2 = group.getPositionByIndex(i);
						fashi.setPosition(v2.x + group.getGeziWidth() / 2 - fashi.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - fashi.getHeight() / 2 - 170);
						group.addActor(fashi);
					}
				}
			}
		} else if (fanwei.equals("x")) {
			if (role.isAttacker()) {
				for (int i = 1; i <= 5; i++) {
					Fashi fashi = new Fashi();
					// (i - 1) * 2 + 13 yields 13, 15, 17, 19, 21; the branch below uses + 1 for 1,
					// 3, 5, 7, 9.
					Vector2 v2 = group.getPositionByIndex((i - 1)* 2 + 13);
					fashi.setPosition(v2.x + group.getGeziWidth() / 2 - fashi.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - fashi.getHeight() / 2 - 170);
					group.addActor(fashi);
				}
			} else {
				for (int i = 1; i <= 5; i++) {
					Fashi fashi = new Fashi();
					Vector2 v2 = group.getPositionByIndex((i - 1) * 2 + 1);
					fashi.setPosition(v2.x + group.getGeziWidth() / 2 - fashi.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - fashi.getHeight() / 2 - 170);
					group.addActor(fashi);
				}
			}
		}
		playSkillSound();
	}
	
	@Override
	public boolean onEnd(String next) {
		// The first call returns false without delegating; from the second call on Effect.onEnd
		// decides.
		count++;
		if(count>1)
		return super.onEnd(next);
		return false;
	}
	private int count;
	
	public void playSkillSound(){
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_zengyixiaoguo);
	}
}
