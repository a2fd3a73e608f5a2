/*
 * Holds one active skill's table data and applies it in combat through useSkill1. That method
 * picks targets by fanwei, plays effects and deals damage or healing through the caster Role.
 * Healers (card_profession 4) scale magic by xiaoguo. Other professions first play a
 * profession-specific animation, then send each hit through skillHurt. skillHurt reads the caster
 * from own, which only useSkill1 sets, so skillHurt relies on a prior useSkill1 call. After every
 * branch, enemies flagged isDead are removed from enList.
 */
package org.evdevel.hdlm.datas;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.evdevel.hdlm.drawables.FightScreenGroup;
import org.evdevel.hdlm.effects.Cike;
import org.evdevel.hdlm.effects.Cike2;
import org.evdevel.hdlm.effects.DuWu;
import org.evdevel.hdlm.effects.Fashi;
import org.evdevel.hdlm.effects.Lieshou2;
import org.evdevel.hdlm.effects.Shandian;
import org.evdevel.hdlm.effects.Zhanshi;
import org.evdevel.hdlm.effects.Zhiliao;
import org.evdevel.hdlm.enums.State;
import org.evdevel.hdlm.roles.Role;

public class Skill1 {
	public String id;
	public String name;// 技能名称
	public int type;// 技能的系别
	public float lev1;
	public float lev2;
	public float lev3;
	public float lev4;
	public String fanwei;// 范围
	public String xiaoguo;// 技能效果
	public String desc;// 技能的描述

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

	private Role own;// 使用技能的人

	/**
	 * Reused across calls and cleared at the start of each useSkill1, so it only ever holds the
	 * roles killed by the latest cast.
	 */
	private List<Role> deadList = new ArrayList<Role>();

	/**
	 * @param attack
	 *            是否是法技
	 * @param base
	 *            表示所乘的专精
	 * @param def
	 *            被攻击角色的防御
	 * @param enemy
	 *            被攻击角色
	 */
	public void skillHurt(boolean attack, float base, float def, Role enemy) {
		// 施法技能
		if (attack) {
			// Magic damage ignores defence: base times the skill factor. xiaoguo is parsed on each
			// hit, so a non-numeric value throws NumberFormatException here.
			float baseDmg = base * Float.valueOf(xiaoguo);// 计算出伤害
			own.startSkillAttack(baseDmg, enemy);
		} else {
			// Physical damage is reduced by the target's defence as base squared over (defence +
			// base). With atk 100 and defence 100 that gives 50, and a factor of 1.5 then yields
			// 75.
			float baseChuadan = base * base / (enemy.getDef() + base);// 防御减免计算

			float baseDmg = baseChuadan * Float.valueOf(xiaoguo);// 计算出伤害

			own.startSkillAttack(baseDmg, enemy);
		}
	}

	// 使用主回合技能 各种技能范围和技能类型：
	public void useSkill1(Role own, List<Role> frList, List<Role> enList,
			FightScreenGroup screen) {
		// 一个角色使用了主动技能后，所有死亡角色需要去都敌人队中删除
		deadList.clear();
		// Stored so skillHurt can start the attack from this caster.
		this.own = own;
		float atk = own.getAtk();// 攻击力
		int index = 0;// 单体攻击或者单体治疗时所选的角色编号
		Random ran = new Random();
		float magic = own.getMagic();// 法术
		// Healers use magic times xiaoguo as the heal amount; their all_hurt range uses the same
		// amount as damage.
		if (own.getRoleData().card_profession == 4) {
			float baseLiao = magic * Float.valueOf(xiaoguo);// 计算出治疗量
			if (fanwei.equals("all")) {// 全体治疗
				for (Role role : frList) {
					// isTiaoguo only suppresses the heal animation; the heal itself is applied
					// either way.
					if (!role.isTiaoguo()) {
						new Zhiliao(role);
					}
					own.jiaXue(role, baseLiao);
				}
			} else if (fanwei.equals("one")) {// 单体治疗
				// Picks the ally with the lowest current-to-max HP ratio; ties keep the earlier
				// ally. An empty frList makes the get(0) below throw.
				index = 0;// 保存的是血线/总体力最低的角色
				for (int i = 1; i < frList.size(); i++) {
					if (frList.get(i).getHp() / frList.get(i).getMaxHp() < frList
							.get(index).getHp() / frList.get(index).getMaxHp()) {
						index = i;
					}
				}
				if (!frList.get(index).isTiaoguo()) {
					new Zhiliao(frList.get(index));
				}
				own.jiaXue(frList.get(index), baseLiao);
			} else if (fanwei.equals("random")) {// 随机治疗
				// The number of picks is the living-ally count capped at 3, but indices are drawn
				// over the whole list, dead entries included. arr remembers earlier picks so no
				// ally is chosen twice in one cast.
				int[] arr = { -1, -1, -1 };
				int tatolnum = 0;// 存活角色的总数
				for (Role role : frList) {
					if (!role.isDead) {
						tatolnum++;
					}
				}
				if (tatolnum >= 3) {
					tatolnum = 3;
				}
				for (int i = 0; i < tatolnum; i++) {
					int num = ran.nextInt(frList.size());
					// A re-roll checks every earlier pick again from the first.
					for (int j = 0; j < i; j++) {
						if (arr[j] == num) {
							num = ran.nextInt(frList.size());
							j = -1;
						}
					}
					arr[i] = num;
					if (!frList.get(num).isTiaoguo()) {
						new Zhiliao(frList.get(num));
					}
					// 随机加血的动画
					new Zhiliao(frList.get(num));
					own.jiaXue(frList.get(num), baseLiao);
				}
			} else if (fanwei.equals("all_hurt")) {
				if (!own.isTiaoguo()) {
					own.shiFa();
					new DuWu(own, screen);
				}
				for (Role role : enList) {
					// Every enemy, dead or alive, takes the heal amount as skill damage.
					role.hurt(baseLiao, State.SKILL, true, false);
				}
			}
		} else {

			// This chain only chooses the animation, and only when isTiaoguo is false. Damage is
			// dealt afterwards by the fanwei branch regardless of profession.
			if (own.getRoleData().card_profession == 0) {
				if (!own.isTiaoguo()) {
					own.canyingSkill();
					new Zhanshi(own, screen);
				}
			} else if (own.getRoleData().card_profession == 1) {
				if (!own.isTiaoguo()) {
					own.shiFa();
					// 做法术的动画效果
					new Fashi(own, screen);

					if (name.equals("闪电链")) {
					}
				}
			} else if (own.getRoleData().card_profession == 2) {
				if (!name.equals("利刃突袭")) {
					if (!own.isTiaoguo()) {
						own.canyingSkill();
						if (!name.equals("灵魂收割")) {
							new Cike(own, screen);
						}

					}
				}
			} else if (own.getRoleData().card_profession == 3) {
				if (!own.isTiaoguo()) {
					own.canyingSkill();
					if (name.equals("死亡弹幕") || name.equals("十字猎杀")
							|| name.equals("穿甲弹")) {
						new Lieshou2(own, screen);
					}

				}
			}
			if (fanwei.equals("x")) {
				for (Role role : enList) {
					// Hits only enemies whose roleIndex is 1, 3, 5, 7 or 9.
					if (role.getRoleIndex() == 1 || role.getRoleIndex() == 3
							|| role.getRoleIndex() == 5
							|| role.getRoleIndex() == 7
							|| role.getRoleIndex() == 9) {
						// card_atk 0 marks a magic attacker using magic with no defence reduction;
						// any other value uses atk with the defence formula.
						if ((own.getRoleData()).card_atk == 0) {
							skillHurt(true, magic, role.getDef(), role);
						} else {// 物理法术
							skillHurt(false, atk, role.getDef(), role);
						}
					}
				}
			} else if (fanwei.equals("all")) {// 全体攻击
				for (Role enRole : enList) {
					if ((own.getRoleData()).card_atk == 0) {
						skillHurt(true, magic, enRole.getDef(), enRole);
					} else {// 物理法术
						skillHurt(false, atk, enRole.getDef(), enRole);
					}
				}
			} else if (fanwei.equals("+")) {
				for (Role role : enList) {
					// Hits only enemies whose roleIndex is 2, 4, 5, 6 or 8.
					if (role.getRoleIndex() == 2 || role.getRoleIndex() == 5
							|| role.getRoleIndex() == 8
							|| role.getRoleIndex() == 4
							|| role.getRoleIndex() == 6) {
						if ((own.getRoleData()).card_atk == 0) {
							skillHurt(true, magic, role.getDef(), role);
						} else {// 物理法术
							skillHurt(false, atk, role.getDef(), role);
						}
					}
				}
			} else if (fanwei.equals("random")) {// 随机攻击
				// Same distinct-pick scheme as the random heal: up to three different enemy
				// indices per cast, drawn over all of enList.
				int[] arr = { -1, -1, -1 };
				int tatolnum = 0;// 存活角色的总数
				for (Role role : enList) {
					if (!role.isDead) {
						tatolnum++;
					}
				}
				if (tatolnum >= 3) {
					tatolnum = 3;
				}
				for (int i = 0; i < tatolnum; i++) {
					int num = ran.nextInt(enList.size());
					// A re-roll checks every earlier pick again from the first.
					for (int j = 0; j < i; j++) {
						if (arr[j] == num) {
							num = ran.nextInt(enList.size());
							j = -1;
						}
					}
					arr[i] = num;
					// Only two named skills have a hit effect here, and only when the caster is
					// not skipping animations.
					if (!own.isTiaoguo()) {
						if (name.equals("闪电链")) {
							new Shandian(enList.get(num));
						} else if (name.equals("灵魂收割")) {
							// 对受方做一些闪电的动画
							new Shandian(enList.get(num));
						}
					}
					if (own.getRoleData().card_atk == 0) {
						skillHurt(true, magic, enList.get(num).getDef(),
								enList.get(num));
					} else {
						skillHurt(false, atk, enList.get(num).getDef(),
								enList.get(num));
					}
				}
			} else if (fanwei.equals("pai_qian")) {
				for (Role enRole : enList) {
					// getPai selects a row: 1 here, 2 and 3 in the next two branches.
					if (enRole.getPai() == 1) {
						if ((own.getRoleData()).card_atk == 0) {
							skillHurt(true, magic, enRole.getDef(), enRole);
						} else {// 物理法术
							skillHurt(false, atk, enRole.getDef(), enRole);
						}
					}
				}
			} else if (fanwei.equals("pai_zhong")) { // 中排的敌人
				for (Role enRole : enList) {
					if (enRole.getPai() == 2) {
						if ((own.getRoleData()).card_atk == 0) {
							skillHurt(true, magic, enRole.getDef(), enRole);
						} else {// 物理法术
							skillHurt(false, atk, enRole.getDef(), enRole);
						}
					}
				}
			} else if (fanwei.equals("pai_hou")) { // 后排敌人
				for (Role enRole : enList) {
					if (enRole.getPai() == 3) {
						if ((own.getRoleData()).card_atk == 0) {
							skillHurt(true, magic, enRole.getDef(), enRole);
						} else {// 物理法术
							skillHurt(false, atk, enRole.getDef(), enRole);
						}
					}
				}
				// 同列的敌人
			} else if (fanwei.equals("lie")) {
				for (Role enRole : enList) {
					// Hits every enemy in the same column as the caster.
					if (enRole.getLie() == own.getLie()) {
						if ((own.getRoleData()).card_atk == 0) {
							skillHurt(true, magic, enRole.getDef(), enRole);
						} else {// 物理法术
							skillHurt(false, atk, enRole.getDef(), enRole);
						}
					}
				}
			} else if (fanwei.equals("mo")) {
				// 编号最大要从0开始， 不能从1开始，不然第一个指针作用不明确
				index = 0;

				// Chooses the enemy with the highest roleIndex; ties keep the earlier one, and an
				// empty enList throws at get(0).
				for (int i = 1; i < enList.size(); i++) {
					if (enList.get(i).getRoleIndex() > enList.get(index)
							.getRoleIndex()) {
						index = i;
					}
				}
				// 刺客连线动画
				new Cike2(enList.get(index));
				// Uses the same atk-squared reduction as skillHurt, but reads card_def from the
				// target's role data instead of getDef.
				float baseDmg = atk * atk
						/ (enList.get(index).getRoleData().card_def + atk)
						* Float.valueOf(xiaoguo);
				own.jinzhan2(enList.get(index), baseDmg);
			} else if (fanwei.equals("tou")) {
				index = 0;
				// Chooses the enemy with the lowest roleIndex and hits it with a ranged skill
				// attack instead of skillHurt.
				for (int i = 1; i < enList.size(); i++) {
					if (enList.get(i).getRoleIndex() < enList.get(index)
							.getRoleIndex()) {
						index = i;
					}
				}
				float baseDmg = atk * atk
						/ (enList.get(index).getRoleData().card_def + atk)
						* Float.valueOf(xiaoguo);

				new Lieshou2(enList.get(index));

				own.setEnemyRole_nomal(enList.get(index));
				own.yuanChengAttack(State.SKILL, baseDmg);
			}

		}

		// 最后的死亡角色需要单独看队
		for (Role enRole : enList) {
			// Collecting first and removing afterwards avoids modifying enList while the for-each
			// loop is iterating over it.
			if (enRole.isDead) {
				deadList.add(enRole);
			}
		}
		// 删除所有在此回合死亡的单位
		enList.removeAll(deadList);

	}

}
