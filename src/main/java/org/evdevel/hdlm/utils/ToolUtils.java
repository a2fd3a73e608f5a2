/*
 * Holds the game's numeric tables and conversions: upgrade costs by quality and star, tutorial
 * texts, chapter names, the mapping between formation slots and card positions, stage progress,
 * and levels from exp. The card level methods build on getlastExp, which reads Tools.card_exp, so
 * getLevel, getExpLong and getEatExp all depend on that table's length and values.
 */
package org.evdevel.hdlm.utils;

import com.evdevel.hdlm.utils.Tools;

/**
 * 游戏数值: levels, upgrade costs, formation slots, tutorial texts and map names.
 */
public class ToolUtils {
	/**
	 * 卡牌最高等级
	 */
	private static final int CARD_MAX_LEVEL = 120;

	/**
	 * Chapter names, one per chapter 0..5 (the drawables map1..map6).
	 */
	public static String[] MapName = { "幽暗森林", "荒漠古城", "冰封雪原", "熔岩火山", "亡灵墓地", "恶魔深渊" };

	/**
	 * Card upgrade needs, indexed quality * 3 + star (quality 0..4, star 0..2).
	 */
	private static int[] needLevel = { 5, 10, 15, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 115, 120 };
	/**
	 * Same index as needLevel, so one quality and star reads all three arrays.
	 */
	private static int[] needMcoin = { 500, 1000, 2000, 3000, 5000, 8000, 10000, 15000, 20000, 30000, 40000, 50000, 80000, 100000, 150000 };
	private static int[] needHcoin = { 5, 10, 15, 20, 30, 40, 50, 60, 80, 100, 120, 150, 200, 250, 300 };

	/**
	 * 新手教学内容, 1..11 (HomeScreen maps the tutorial steps to them). 0 is not shown.
	 */
	private static String[] jiaoxueInfo = { "",
			"欢迎来到游戏！先送你一张卡牌，点击继续领取吧。",
			"获得了新卡牌！现在去副本打第一场战斗吧。",
			"战斗胜利！送你20个徽章，去卡牌商店用徽章兑换卡牌吧。",
			"兑换成功！新卡牌要上阵才能战斗，去布阵吧。",
			"布阵完成！出战卡牌最多5张，领导力不能超过上限。",
			"再去副本战斗一次，打败小怪有机会获得卡牌。",
			"获得了卡牌！去卡牌熔炉吞噬卡牌，提升等级吧。",
			"吞噬成功！卡牌等级越高，攻击和生命越高。",
			"在卡牌熔炉还可以强化卡牌和学习技能。",
			"最后去试炼之塔挑战一下吧。",
			"恭喜你完成了新手教学，祝你游戏愉快！" };

	/**
	 * Formation slot 0..8 of BuZhenDialog's 3x3 table (row by row, top left first) to card
	 * position 1..9. Position p stands in column (p - 1) / 3 of the battle grid counted from the
	 * front, and in row (p - 1) % 3 from the top (Role.getGeziIndex); the front is the table's
	 * right column. For example slot 2 (top right) is position 1 and slot 6 (bottom left) is 9.
	 */
	public static int ZhenTOCardPosition(int zhen) {
		// The centre slot 4 has row 1 and column 1, so it gives (2 - 1) * 3 + 1 + 1 = 5.
		int row = zhen / 3;
		int column = zhen % 3;
		return (2 - column) * 3 + row + 1;
	}

	/**
	 * Inverse of ZhenTOCardPosition; position 0 (not deployed) gives -1, which is no slot.
	 */
	public static int cardPositionToZhen(int cardPosition) {
		if (cardPosition < 1) {
			return -1;
		}
		// Position 5 gives column 1 and row 1, which is slot 4 again.
		int column = 2 - (cardPosition - 1) / 3;
		int row = (cardPosition - 1) % 3;
		return row * 3 + column;
	}

	/**
	 * @return {chapter, stage} of the newest unlocked stage, both from 0. progress is chapter *
	 *         100 + stage, both from 1, so 205 gives {1, 4}.
	 */
	public static int[] getMaxZhangJIe() {
		// Needs the user data set; with none this throws a NullPointerException.
		int progress = Singleton.getIntance().getUserData().getProgress();
		return new int[] { progress / 100 - 1, progress % 100 - 1 };
	}

	/**
	 * Level from total exp. type 0 is the user, by the server's rule (UserService.updateUserLev):
	 * level = floor(sqrt(exp / 100)) + 1. type 1 is a card, on the server's card_exp table, up to
	 * CARD_MAX_LEVEL.
	 */
	public static int getLevel(int exp, int type) {
		if (type == 0) {
			// exp 400 gives sqrt(4) + 1 = 3; exp 399 gives floor(1.997) + 1 = 2.
			return (int) Math.floor(Math.sqrt(exp / 100.f)) + 1;
		}
		int level = 1;
		// Linear scan that reads card_exp up to index CARD_MAX_LEVEL - 1, so that table must be at
		// least that long.
		while (level < CARD_MAX_LEVEL && getlastExp(level + 1) <= exp) {
			level++;
		}
		return level;
	}

	/**
	 * Total card exp at the start of level. Tools.card_exp[level - 1] is that value; its slot 0
	 * holds -1, which counts as 0, as FightService does.
	 */
	public static int getlastExp(int level) {
		// level must be at least 1; level 0 reads index -1 and throws.
		int exp = Tools.card_exp[level - 1];
		return exp < 0 ? 0 : exp;
	}

	/**
	 * Card exp from the start of level to the start of the next one.
	 */
	public static int getExpLong(int level) {
		return getlastExp(level + 1) - getlastExp(level);
	}

	/**
	 * Exp given by swallowing a card of cardLevel: half of that level's span.
	 */
	public static int getEatExp(int cardLevel) {
		// Integer division rounds down: a span of 15 gives 7.
		return getExpLong(cardLevel) / 2;
	}

	public static int needLevel(int i) {
		// Index quality * 3 + star, from 0 to 14; anything else throws.
		return needLevel[i];
	}

	public static int needMcoin(int i) {
		return needMcoin[i];
	}

	public static int needHcoin(int i) {
		return needHcoin[i];
	}

	public static String getJiaoxueInfo(int i) {
		// Index 0 is the empty text.
		return jiaoxueInfo[i];
	}
}
