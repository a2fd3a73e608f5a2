/*
 * Static game-rule helpers. Arena rewards and online rewards read integer values from the shared
 * properties. Level math turns a level into an experience step or a tiered value, and smaller
 * helpers format dates, pick a random name and capitalize a string. properties and format are
 * single static instances shared by every caller.
 */
package com.evdevel.hdlm.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Random;

import org.evdevel.hdlm.utils.ManName;
import org.evdevel.hdlm.utils.WomanName;

/**
 * properties must be loaded before getArenaReward or getOnlineRewards is called. A missing key
 * reaches parseInt as null and throws NumberFormatException.
 */
public class Tools {
	public static Properties properties = new Properties();

	/**
	 * 根据竞技场名次获取奖励
	 * 
	 * @param rank
	 *            -竞技场排名
	 * @return 奖励数, 50名以外返回0
	 */
	public static int getArenaReward(int rank) {
		// Ranks map to property keys in bands, for example rank 7 picks rank_4_10; ranks above 50
		// return 0 without reading properties.
		if (rank < 1) {
			throw new IllegalArgumentException("排名必须大于0");
		}
		String key = null;
		if (rank == 1) {
			key = "rank_1";
		} else if (rank >= 2 && rank <= 3) {
			key = "rank_2_3";
		} else if (rank >= 4 && rank <= 10) {
			key = "rank_4_10";
		} else if (rank >= 11 && rank <= 20) {
			key = "rank_11_20";
		} else if (rank >= 21 && rank <= 50) {
			key = "rank_21_50";
		} else {
			return 0;
		}
		return Integer.parseInt(properties.getProperty(key));
	}

	public static int[] card_exp = new int[] { -1, 120, 260, 640, 1380, 2600,
			4420, 6960, 10340, 14680, 20100, 26720, 34660, 44040, 54980, 67600,
			82020, 98360, 116740, 137280, 160100, 185320, 213060, 243440,
			276580, 312600, 351620, 393760, 439140, 487880, 540100, 595920,
			655460, 718840, 786180, 857600, 933220, 1013160, 1097540, 1186480,
			1280100, 1378520, 1481860, 1590240, 1703780, 1822600, 1946820,
			2076560, 2211940, 2353080, 2500100, 2653120, 2812260, 2977640,
			3149380, 3327600, 3512420, 3703960, 3902340, 4107680, 4320100,
			4539720, 4766660, 5001040, 5242980, 5492600, 5750020, 6015360,
			6288740, 6570280, 6860100, 7158320, 7465060, 7780440, 8104580,
			8437600, 8779620, 9130760, 9491140, 9860880, 10240100, 10628920,
			11027460, 11435840, 11854180, 12282600, 12721220, 13170160,
			13629540, 14099480, 14580100, 15071520, 15573860, 16087240,
			16611780, 17147600, 17694820, 18253560, 18823940, 19406080,
			20000100, 20606120, 21224260, 21854640, 22497380, 23152600,
			23820420, 24500960, 25194340, 25900680, 26620100, 27352720,
			28098660, 28858040, 29630980, 30417600, 31218020, 32032360,
			32860740, 33703280, 34560100, 35431320, 36317060, 37217440,
			38132580, 39062600 };

	/**
	 * 获取下一等级所需经验数
	 * 
	 * @param currentLev
	 *            -当前等级
	 * @return 升到下一级所需经验, 已达最高等级时返回 -1
	 */
	public static int getNextLevExp(int currentLev) {
		if (currentLev < 1 || currentLev > 80) {
			throw new IllegalArgumentException("等级必须是1-80的数");
		}
		if (currentLev == 80) {
			return -1;
		}
		// The total for a level is floor(lev^1.5 * 10) * 10 and the step is the difference. Level
		// 1 gives 100 and level 2 gives floor(28.28) * 10 = 280, so getNextLevExp(1) returns 180.
		int exp1 = (int) (Math.floor(Math.pow(currentLev, 1.5D) * 10) * 10);
		int exp2 = (int) (Math.floor(Math.pow(currentLev + 1, 1.5D) * 10) * 10);
		return exp2 - exp1;
	}

	/**
	 * 按等级计算数值: 每10级为一档, 档数乘以初始值
	 * 
	 * @param lev
	 *            1-80 用户等级
	 * @param initValue
	 *            初始值
	 */
	public static int getTheTaxData(int lev, int initValue) {
		if (lev < 1 || lev > 80) {
			throw new IllegalArgumentException("等级必须是1到80的整数");
		}
		// The 1f forces float division so that ceil rounds partial tiers up. Levels 1 to 10 give
		// 1x and level 25 gives ceil(2.5) = 3, so with initValue 100 the result is 300; level 80
		// gives 8x.
		return (int) (Math.ceil(lev * 1f / 10) * initValue );
	}

	/**填写时间格式*/
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 获取一个时间的 yyyy-MM-dd 格式
	 * 
	 * @return yyyy-MM-dd
	 */
	public static String getDateFormat(Date date) {
		// Uses the single shared SimpleDateFormat instance.
		return format.format(date);
	}


	/**
	 * 获取名字 随机获取男名或女名
	 * 
	 * @param sex
	 *            -1 为女, 否则为男
	 * @return 名字
	 */
	public static String getName(int sex) {
		String[] strings;
		if (sex == 1) {
			strings = new WomanName().woman;
		} else {
			strings = new ManName().man;
		}
		// A new Random is created on each call; an empty name array would make nextInt throw
		// IllegalArgumentException.
		return strings[new Random().nextInt(strings.length)];
	}
	public static String initcap(String str) {  
		
        // Null and empty input both yield null rather than an empty string.
        if (str == null || "".equals(str)) {  
            return null;  
        }  
        String first = str.substring(0, 1);  
        // replaceFirst replaces the first occurrence of the leading character, which for a plain
        // letter is index 0: "abc" becomes "Abc".
        return str.replaceFirst(first, first.toUpperCase());  
    }
	/**
	 * 获取在线奖励
	 * 
	 * @param minutes
	 *            - 在线分钟数
	 */
	public static int getOnlineRewards(int minutes) {
		// The key is the minute count followed by "minutes", so 30 reads "30minutes" and only
		// minute values that have a matching key work.
		return Integer.parseInt(properties.getProperty(minutes + "minutes"));
	}
}
