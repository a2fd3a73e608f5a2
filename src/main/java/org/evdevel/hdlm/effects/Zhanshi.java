/*
 * Builds the zhanshi fight effect, either centred on a role or spread over FightScreenGroup cells
 * by an invisible carrier that reads the role's first skill range. Ranges "all", "pai_qian", "x"
 * and "lie" are handled, choosing from cells 1 to 9 when the role is not the attacker and 13 to 21
 * when it is, with the same cell choices as Fashi and Lieshou2. Each instance, carrier included,
 * counts onEnd calls and delegates to Effect only from the third call.
 */
package org.evdevel.hdlm.effects;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.drawables.FightScreenGroup;
import org.evdevel.hdlm.roles.Role;
import org.evdevel.hdlm.utils.Singleton;

public class Zhanshi extends Effect {
	public Zhanshi() {
		super(Singleton.getIntance().animMap.get("zhanshi"));
		// 1f / 20f is 0.05, shorter than the 0.07 used by Fashi and Lieshou2 copies.
		setDuration(1f / 20f);
	}
	/**
	 * Leaves duration at Effect's default and plays no sound; centred and dropped 80 below the
	 * role's middle.
	 */
	public Zhanshi(Role role) {
		super(Singleton.getIntance().animMap.get("zhanshi"));
		setPosition(role.getWidth() / 2 - getWidth() / 2, role.getHeight() / 2 - getHeight() / 2 - 80);
		role.addActor(this);
	}
	
	public Zhanshi(Role role, FightScreenGroup group) {
		super(Singleton.getIntance().animMap.get("zhanshi"));
		// Stays invisible and unparented; only its copies are drawn, and the sound plays once for
		// the whole spread.
		this.setVisible(false);
		String fanwei = role.getSkill1().getFanwei();
		// "all" fills all nine cells on the chosen side.
		if (fanwei.equals("all")) {
			if (!role.isAttacker()) {
				for (int i = 1; i <= 9; i++) {
					Zhanshi zhanshi = new Zhanshi();
					Vector2 v2 = group.getPositionByIndex(i);
					zhanshi.setPosition(v2.x + group.getGeziWidth() / 2 - zhanshi.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - zhanshi.getHeight() / 2 - 170);
					group.addActor(zhanshi);
				}
			} else {
				for (int i = 13; i <= 21; i++) {
					Zhanshi zhanshi = new Zhanshi();
					Vector2 v2 = group.getPositionByIndex(i);
					zhanshi.setPosition(v2.x + group.getGeziWidth() / 2 - zhanshi.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - zhanshi.getHeight() / 2 - 170);
					group.addActor(zhanshi);
				}
			}
		} else if (fanwei.equals("pai_qian")) {
			// The test here is isAttacker rather than the !isAttacker of the "all" branch, but
			// both send an attacker to the 13 block.
			if (role.isAttacker()) {
				for (int i = 13; i <= 15; i++) {
					Zhanshi zhanshi = new Zhanshi();
					Vector2 v2 = group.getPositionByIndex(i);
					zhanshi.setPosition(v2.x + group.getGeziWidth() / 2 - zhanshi.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - zhanshi.getHeight() / 2 - 170);
					group.addActor(zhanshi);
				}
			} else {
				for (int i = 7; i <= 9; i++) {
					Zhanshi zhanshi = new Zhanshi();
					Vector2 v2 = group.getPositionByIndex(i);
					zhanshi.setPosition(v2.x + group.getGeziWidth() / 2 - zhanshi.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - zhanshi.getHeight() / 2 - 170);
					group.addActor(zhanshi);
				}
			}
		} else if (fanwei.equals("x")) {
			if (role.isAttacker()) {
				for (int i = 1; i <= 5; i++) {
					Zhanshi zhanshi = new Zhanshi();
					// Steps by 2 from 13: 13, 15, 17, 19, 21.
					Vector2 v2 = group.getPositionByIndex((i - 1) * 2 + 13);
					zhanshi.setPosition(v2.x + group.getGeziWidth() / 2 - zhanshi.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - zhanshi.getHeight() / 2 - 170);
					group.addActor(zhanshi);
				}
			} else {
				for (int i = 1; i <= 5; i++) {
					Zhanshi zhanshi = new Zhanshi();
					Vector2 v2 = group.getPositionByIndex((i - 1) * 2 + 1);
					zhanshi.setPosition(v2.x + group.getGeziWidth() / 2 - zhanshi.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - zhanshi.getHeight() / 2 - 170);
					group.addActor(zhanshi);
				}
			}
		} else if (fanwei.equals("lie")) {
			// E.g. index 7 gives 13, 16, 19 for an attacker or 1, 4, 7 otherwise; an index outside
			// 1 to 9 leaves all three entries 0.
			int index = role.getRoleIndex();
			int[] indexs = new int[3];
			if (role.isAttacker()) {
				if (index == 1 || index == 4  || index == 7) {
					indexs[0] = 13;
					indexs[1] = 16;
					indexs[2] = 19;
				}
				if (index == 2 || index == 5 || index == 8) {
					indexs[0] = 14;
					indexs[1] = 17;
					indexs[2] = 20;
				}
				if (index == 3 || index == 6 || index == 9) {
					indexs[0] = 15;
					indexs[1] = 18;
					indexs[2] = 21;
				}
				for(int i=0;i<3;i++){
					Zhanshi zhanshi = new Zhanshi();
					Vector2 v2 = group.getPositionByIndex(indexs[i]);
					// E.g. a cell at (0, 0) sized 100x100 with a 60x60 effect gives (0+50-30-20,
					// 0+100-30-170) = (0, -100).
					zhanshi.setPosition(v2.x + group.getGeziWidth()/2 - zhanshi.getWidth()/2 - 20,v2.y + group.getGeziHeight() - zhanshi.getHeight() / 2-170);
					group.addActor(zhanshi);
				}
			}else{
				if (index == 1 || index == 4  || index == 7) {
					indexs[0] = 1;
					indexs[1] = 4;
					indexs[2] = 7;
				}
				if (index == 2 || index == 5 || index == 8) {
					indexs[0] = 2;
					indexs[1] = 5;
					indexs[2] = 8;
				}
				if (index == 3 || index == 6 || index == 9) {
					indexs[0] = 3;
					indexs[1] = 6;
					indexs[2] = 9;
				}
				for(int i=0;i<3;i++){
					Zhanshi zhanshi = new Zhanshi();
					Vector2 v2 = group.getPositionByIndex(indexs[i]);
					zhanshi.setPosition(v2.x + group.getGeziWidth()/2 - zhanshi.getWidth()/2 - 20,v2.y + group.getGeziHeight() - zhanshi.getHeight() / 2-170);
					group.addActor(zhanshi);
				}
			}
		}
		// fanwei must be non-null; unmatched ranges spawn nothing yet still reach this sound.
		playSkillSound();
	}
	
	@Override
	public boolean onEnd(String next) {
		// The first two calls return false; the third and later delegate to Effect.onEnd.
		count++;
		if(count>2)
		return super.onEnd(next);
		return false;
	}
	private int count;
	public void playSkillSound(){
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_xuanfeng);
	}
}
