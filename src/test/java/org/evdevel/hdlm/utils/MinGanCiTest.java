/*
 * Checks that masking covers every sensitive word, how isMinGan judges the input, and that mingan
 * returns null when nothing is masked.
 */
package org.evdevel.hdlm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The sensitive-word filter that SelectRoleDialog, GameManager.Regist and EditInterface apply.
 */
public class MinGanCiTest {

	@Test
	public void masksEveryWordAndTheMaskedTextPasses() {
		String masked = MinGanCi.mingan("你是傻逼吗FuCk");
		// Each character of a match becomes one star: the two-character word gives two stars, and
		// "FuCk", in mixed case, gives four.
		assertEquals("你是**吗****", masked);
		assertTrue(MinGanCi.isMinGan("你是傻逼吗FuCk"));
		assertFalse(MinGanCi.isMinGan(masked));
		// null means there was nothing to mask: already masked text, a plain name or an empty
		// string.
		assertNull(MinGanCi.mingan(masked));
		assertNull(MinGanCi.mingan("李云飞"));
		assertNull(MinGanCi.mingan(""));
	}
}
