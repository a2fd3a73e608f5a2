/*
 * Walks the card experience curve across levels 1 to 119 and checks the user level formula. It
 * then checks that formation slots 0 to 8 and card positions 1 to 9 map one to one in both
 * directions.
 */
package org.evdevel.hdlm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The level curves and formation slots that the card, battle and formation screens rest on.
 */
public class ToolUtilsTest {

	@Test
	public void cardLevelFollowsTheExpCurveUpTo120() {
		for (int level = 1; level < 120; level++) {
			// getlastExp gives the experience at which a level starts, and getExpLong gives that
			// level's length. Their sum is the start of the next level, which the two asserts
			// below check from each side.
			int start = ToolUtils.getlastExp(level);
			assertTrue(ToolUtils.getExpLong(level) > 0);
			assertEquals(level, ToolUtils.getLevel(start, 1));
			assertEquals(level, ToolUtils.getLevel(start + ToolUtils.getExpLong(level) - 1, 1));
			assertEquals(level + 1, ToolUtils.getLevel(start + ToolUtils.getExpLong(level), 1));
			assertTrue(ToolUtils.getEatExp(level) > 0);
		}
		// Even the largest int gives level 120, the cap.
		assertEquals(120, ToolUtils.getLevel(Integer.MAX_VALUE, 1));
		// the user's level: floor(sqrt(exp / 100)) + 1, as the server reckons it
		assertEquals(1, ToolUtils.getLevel(99, 0));
		assertEquals(2, ToolUtils.getLevel(100, 0));
		assertEquals(3, ToolUtils.getLevel(400, 0));
	}

	@Test
	public void formationSlotsAndCardPositionsAreInverse() {
		// Indexed by position, 1 to 9, so index 0 is never used.
		boolean[] seen = new boolean[10];
		for (int slot = 0; slot < 9; slot++) {
			int position = ToolUtils.ZhenTOCardPosition(slot);
			assertEquals(slot, ToolUtils.cardPositionToZhen(position));
			seen[position] = true;
		}
		for (int position = 1; position <= 9; position++) {
			assertTrue(seen[position]);
		}
		// the table's right column is the front row, positions 1-3
		assertEquals(1, ToolUtils.ZhenTOCardPosition(2));
		assertEquals(3, ToolUtils.ZhenTOCardPosition(8));
	}
}
