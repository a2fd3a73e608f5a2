/*
 * Holds one card template as public fields with plain getters. It does no calculation, so any
 * derivation of a user card from the base and _up values happens in the code that reads these
 * fields.
 */
package org.evdevel.hdlm.datas;

/**
 * One card template, a row of table cards. UserCardsData derives a user's card from it.
 */
public class CardData {
	public int id;
	public String name;// 卡牌名称
	public String desc;// 卡牌描述
	public int profession;// 职业 0战士 1法师 2刺客 3射手 4牧师
	public int type;// 兑换所需徽章 0..3
	public String skill;// 基本技能, a skill id
	public int atk;
	public int atk_up;
	/**
	 * def, def_up, magic and magic_up are float while atk and hp are int, so these values need not
	 * be whole numbers.
	 */
	public float def;
	public float def_up;
	public int hp;
	public int hp_up;
	public float magic;
	public float magic_up;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public int getProfession() {
		return profession;
	}

	public int getType() {
		return type;
	}

	public String getSkill() {
		return skill;
	}

	public int getAtk() {
		return atk;
	}

	public int getAtk_up() {
		return atk_up;
	}

	public float getDef() {
		return def;
	}

	public float getDef_up() {
		return def_up;
	}

	public int getHp() {
		return hp;
	}

	public int getHp_up() {
		return hp_up;
	}

	public float getMagic() {
		return magic;
	}

	public float getMagic_up() {
		return magic_up;
	}
}
