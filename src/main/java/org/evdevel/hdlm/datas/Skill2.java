/*
 * Applies passive and chance-based skills to a Role. The strength or chance comes from lev1 to
 * lev4, read as a percentage and chosen by card_skill_lev 0 to 3. useBeidongSkill2 changes stats
 * directly, either by multiplying by one plus the chance or by storing the chance as a rate.
 * useSkill2 rolls once and sets a flag on the role when the roll succeeds. Both methods branch on
 * card_profession and then on name; a name with no matching branch changes nothing.
 */
package org.evdevel.hdlm.datas;

import java.util.List;
import java.util.Random;

import org.evdevel.hdlm.roles.Role;

/**
 * 备注：此skill2类是用来技能的专精的
 */
public class Skill2 {

	public String id;
	public String name;// 技能名称
	public int type;// 技能的系别
	public float lev1;// 各技能等级的发动几率(百分数)
	public float lev2;
	public float lev3;
	public float lev4;
	public String fanwei;// 范围
	public String xiaoguo;// 技能效果
	public String desc;// 技能的描述

	//获取技能的几率 
	private float getSkillJiLv(int lv) {
		float skillJilv = 0.0f;
		switch (lv) {
		case 0:
			skillJilv = getLev1() / 100;
			break;
		case 1:
			skillJilv = getLev2() / 100;
			break;
		case 2:
			skillJilv = getLev3() / 100;
			break;
		case 3:
			skillJilv = getLev4() / 100;
			break;
		}
		return skillJilv;
	}

	public String getDesc() {
		return desc;
	}

	public String getFanwei() {
		return fanwei;
	}

	public String getId() {
		return id;
	}

	public float getLev1() {
		return lev1;
	}

	public float getLev2() {
		return lev2;
	}

	public float getLev3() {
		return lev3;
	}

	public float getLev4() {
		return lev4;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getXiaoguo() {
		return xiaoguo;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFanwei(String fanwei) {
		this.fanwei = fanwei;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLev1(float lev1) {
		this.lev1 = lev1;
	}

	public void setLev2(float lev2) {
		this.lev2 = lev2;
	}

	public void setLev3(float lev3) {
		this.lev3 = lev3;
	}

	public void setLev4(float lev4) {
		this.lev4 = lev4;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setXiaoguo(String xiaoguo) {
		this.xiaoguo = xiaoguo;
	}

	// 各种技能范围和技能类型：
	public void useBeidongSkill2(Role role, List<Role> frList) {
		// Multiplying stats by one plus the chance means magic 200 with a 0.1 chance becomes 220.
		// Calling this again on the same role compounds the increase.
		float skillJilv = getSkillJiLv(role.getRoleData().card_skill_lev);
		if (role.getRoleData().card_profession == 2) {
			if (name.equals("闪避")) {
				role.setMissJiLv(skillJilv);
			} else if (name.equals("暴击")) {
				// 由于通过暴击的机率来 计算出总的暴击机率，所以技能专精表示暴击几率提升
				role.setBaojiJiLv(skillJilv);
			}
		} else if (role.getRoleData().card_profession == 1) {
			if (name.equals("智慧")) {// 法术提升
				role.setMagic(role.getMagic() * (1 + skillJilv));
			} else if (name.equals("唤醒")) {// 一次性所有系法术提升的
				for (Role fr : frList) {
					// Only raises an ally's bonus, so a weaker cast of this skill never overwrites
					// a stronger one already applied.
					if (fr.getSkillShiFangUp() < skillJilv) {// 只有比已有的提升更高时才去提升伤害
						fr.setSkillShiFangUp(skillJilv);
					}
				}

			} else if (name.equals("奥术")) {
				role.setSkillShiFangUp(skillJilv);
			} else if (name.equals("冰甲")) {
				role.setDef(role.getDef() * (1 + skillJilv));
			}
		} else if (role.getRoleData().card_profession == 4) {// 圣意技能效果加法术
			if (name.equals("圣光")) {
				role.setMagic(role.getMagic() * (1 + skillJilv));
			}
		} else if (role.getRoleData().card_profession == 3) {
			if (name.equals("强弓")) {
				role.setAtk(role.getAtk() * (1 + skillJilv));
			}
		} else if (role.getRoleData().card_profession == 0) {
			if (name.equals("坚韧")) {
				role.setDef(role.getDef() * (1 + skillJilv));
			} else if (name.equals("耐久")) {// 耐久回合

				// Raising the maximum HP and then setting HP to it also fully refills the role.
				role.setMaxHp(role.getMaxHp() * (1 + skillJilv));
				role.setHp(role.getMaxHp());
			}
		}
	}

	// 各种技能范围和技能类型：
	public void useSkill2(Role role) {
		Random ran = new Random();
		float skillJilv = getSkillJiLv(role.getRoleData().card_skill_lev);
		System.out.println("skillJilv:" + skillJilv);
		if (role.getRoleData().card_profession == 2) {
			if (name.equals("嗜血")) {
				// nextFloat is in [0, 1), so a chance of 1 always succeeds. A chance of 0 succeeds
				// only if the roll is exactly 0.0.
				if (ran.nextFloat() <= skillJilv) {
					role.showSkillIcon();
					role.setXiXue(true);

					System.out.println("嗜血");
				}
			} else if (name.equals("凿击")) {
				if (ran.nextFloat() <= skillJilv) {
					role.setZaoJi(true); // 通过此技能完全算出凿击伤害

					System.out.println("凿击");
				}
			}
		} else if (role.getRoleData().card_profession == 4) {
			if (name.equals("镜盾")) {
				if (ran.nextFloat() <= skillJilv) {
					role.setAddFanTan(true);

					System.out.println("镜盾");
				}
			} else if (name.equals("虚无")) {
				if (ran.nextFloat() <= skillJilv) {
					System.out.println("虚无");

					role.setXuWu(true);
				}
			} else if (name.equals("护盾")) {
				if (ran.nextFloat() <= skillJilv) {
					System.out.println("护盾");
					role.setAddXiShou(true);
				}
			}
		} else if (role.getRoleData().card_profession == 3) {
			if (name.equals("狙击")) {
				if (ran.nextFloat() <= skillJilv) {
					System.out.println("狙击");

					role.setJuJi(true);
				}
			} else if (name.equals("毒箭")) {
				if (ran.nextFloat() <= skillJilv) {
					role.setDuJi(true);
					System.out.println("毒箭");
				}
			} else if (name.equals("速射")) {
				if (ran.nextFloat() <= skillJilv) {
					System.out.println("速射");

					role.setSuShe(true);
				}
			}
		} else if (role.getRoleData().card_profession == 0) {
			if (name.equals("盾墙")) {
				if (ran.nextFloat() <= skillJilv) {
					System.out.println("盾墙");
					role.setDunQiang(true);
				}
			} else if (name.equals("格挡")) {
				if (ran.nextFloat() <= skillJilv) {
					System.out.println("格挡");
					role.setGeDang(true);
				}
			}
		}
	}

}
