/*
 * Checks text against a fixed word list without regard to case and can mask each hit. Both methods
 * search a lowered copy but write into a copy of the original, so the unmasked characters keep
 * their case.
 */
package org.evdevel.hdlm.utils;

/**
 * 敏感词过滤. The word list lives in the class, so a check needs no file and no Gdx, and the
 * Android UI thread and the GL thread can call it at the same time.
 */
public class MinGanCi {
	/**
	 * Lower case. ASCII entries cover login names, which are only letters, digits and '_'.
	 */
	private static final String[] words = { "法轮", "台独", "藏独", "疆独", "邪教",
			"色情", "黄色网站", "赌博", "毒品", "冰毒", "枪支", "炸药", "傻逼", "煞笔",
			"操你", "草泥马", "他妈的", "去死", "贱人", "婊子", "管理员", "客服",
			"fuck", "shit", "bitch", "admin" };

	/**
	 * @return true when the text holds a sensitive word
	 */
	public static boolean isMinGan(String text) {
		return mingan(text) != null;
	}

	/**
	 * 屏蔽敏感词
	 * @return null when the text is clean, otherwise the text with every sensitive word replaced
	 *         by '*', one per character. '*' is in no word, so the result passes the check.
	 */
	public static String mingan(String text) {
		// Lowered one char at a time so the length never changes and indexes in the copy match the
		// original text.
		char[] lower = text.toCharArray();
		for (int i = 0; i < lower.length; i++) {
			lower[i] = Character.toLowerCase(lower[i]);
		}
		String low = new String(lower);
		char[] masked = null;
		for (String word : words) {
			int i = low.indexOf(word);
			while (i >= 0) {
				if (masked == null) {
					// Allocated on the first hit only, so clean text costs no extra copy.
					masked = text.toCharArray();
				}
				for (int j = i; j < i + word.length(); j++) {
					masked[j] = '*';
				}
				// Searches on from i + 1, so overlapping hits are found: "去死去死" masks at 0 and 2.
				i = low.indexOf(word, i + 1);
			}
		}
		// "Fuck you" gives "**** you".
		return masked == null ? null : new String(masked);
	}
}
