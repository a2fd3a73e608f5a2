/*
 * Builds the lieshou2 fight effect: a bare shrunken copy, a translucent one centred on a role, or
 * an invisible carrier that reads the role's first skill range and adds bare copies to
 * FightScreenGroup cells. Ranges "pai_qian" (three cells), "+" (five) and "lie" (the three cells
 * whose index has the same remainder mod 3 as the role's own) are handled, choosing from cells 1
 * to 9 for a non-attacker and 13 to 21 for an attacker. onEnd adds nothing to Effect's handling.
 */
package org.evdevel.hdlm.effects;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.drawables.FightScreenGroup;
import org.evdevel.hdlm.roles.Role;
import org.evdevel.hdlm.utils.Singleton;

public class Lieshou2 extends Effect {
	public Lieshou2() {
		super(Singleton.getIntance().animMap.get("lieshou2"));
		setDuration(0.07f);
		// Origin stays at the default corner, so the 0.7 scale shrinks toward the bottom-left
		// while the placement formula uses the unscaled size.
		setScale(0.7f);
	}
	public Lieshou2(Role role) {
		super(Singleton.getIntance().animMap.get("lieshou2"));
		setOrigin(getWidth() / 2, getHeight() / 2);
		setDuration(0.07f);
		setScale(0.8f);
		// Alpha 0.6 makes this role-attached variant translucent; bare copies keep the default
		// colour.
		this.getColor().a = 0.6f;
		setPosition(role.getWidth() / 2 - getWidth() / 2, role.getHeight() / 2 - getHeight() / 2 - 70);
		role.addActor(this);
	}
	
	public Lieshou2(Role role, FightScreenGroup group) {
		// The hidden carrier loads the fashi animation; only the spawned copies show lieshou2.
		super(Singleton.getIntance().animMap.get("fashi"));
		this.setVisible(false);
		String fanwei = role.getSkill1().getFanwei();
		// fanwei must be non-null; an unmatched range spawns no copies but the sound still plays.
		if (fanwei.equals("pai_qian")) {
			if (!role.isAttacker()) {
				// The non-attacker side takes the last three cells of its block, the attacker side
				// the first three of 13 to 21.
				for (int i = 7; i <= 9; i++) {
					Lieshou2 lieshou = new Lieshou2();
					Vector2 v2 = group.getPositionByIndex(i);
					lieshou.setPosition(v2.x + group.getGeziWidth() / 2 - lieshou.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - lieshou.getHeight() / 2 - 170);
					group.addActor(lieshou);
				}
			} else {
				for (int i = 13; i <= 15; i++) {
					Lieshou2 lieshou = new Lieshou2();
					Vector2 v2 = group.getPositionByIndex(i);
					lieshou.setPosition(v2.x + group.getGeziWidth() / 2 - lieshou.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - lieshou.getHeight() / 2 - 170);
					group.addActor(lieshou);
				}
			}
		} else if (fanwei.equals("+")) {
			if (role.isAttacker()) {
				for (int i = 13; i <= 21; i++) {
					if (i == 14 || i == 16 || i == 17 || i == 18 || i == 20) {
						Lieshou2 lieshou = new Lieshou2();
						Vector2 v2 = group.getPositionByIndex(i);
						lieshou.setPosition(v2.x + group.getGeziWidth() / 2 - lieshou.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - lieshou.getHeight() / 2 - 170);
						group.addActor(lieshou);
					}
				}
			} else {
				for (int i = 1; i <= 9; i++) {
					if (i == 2 || i == 4 || i == 5 || i == 6 || i == 8) {
						Lieshou2 lieshou = new Lieshou2();
						Vector2 v2 = group.getPositionByIndex(i);
						lieshou.setPosition(v2.x + group.getGeziWidth() / 2 - lieshou.getWidth() / 2 - 20, v2.y + group.getGeziHeight() - lieshou.getHeight() / 2 - 170);
						group.addActor(lieshou);
					}
				}
			}
		} else if (fanwei.equals("lie")) {
			// E.g. index 5 gives 14, 17, 20 for an attacker or 2, 5, 8 otherwise. An index outside
			// 1 to 9 matches no branch, leaving indexs at its default zeros, so all three copies
			// land on the cell at index 0.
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
					Lieshou2 lieshou = new Lieshou2();
					Vector2 v2 = group.getPositionByIndex(indexs[i]);
					lieshou.setPosition(v2.x + group.getGeziWidth()/2 - lieshou.getWidth()/2 - 20,v2.y + group.getGeziHeight() - lieshou.getHeight() / 2-170);
					group.addActor(lieshou);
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
					Lieshou2 lieshou = new Lieshou2();
					Vector2 v2 = group.getPositionByIndex(indexs[i]);
					lieshou.setPosition(v2.x + group.getGeziWidth()/2 - lieshou.getWidth()/2 - 20,v2.y + group.getGeziHeight() - lieshou.getHeight() / 2 - 170);
					group.addActor(lieshou);
				}
			}
		}
		playSkillSound();
	}
	
	@Override
	public boolean onEnd(String next) {
		// No counter here, so the first call already reaches Effect.onEnd.
		return super.onEnd(next);
	}
	
	public void playSkillSound(){
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_lieqiangtiesha);
	}
}
