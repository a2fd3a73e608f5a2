/*
 * Fills beans from JSON rows with Tools.getObjectByMap and checks the values through their
 * getters.
 */
package com.evdevel.gdx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import org.evdevel.hdlm.datas.Guan;
import org.evdevel.hdlm.datas.UserData;
import org.junit.Test;

/**
 * getObjectByMap fills a bean from a row: through its setters, so the rules in them run (setLev
 * works out lingdaoli), with numbers made to fit the setter's type.
 */
public class ToolsTest {

	@Test
	public void fillsABeanThroughItsSetters() throws Exception {
		// nosuchcolumn matches no setter and is passed over without an error, and the double 1.0
		// has to reach an int field.
		JSONObject row = new JSONObject("{\"id\":7,\"nickname\":\"abc\",\"lev\":50,\"hcoin\":1.0,\"nosuchcolumn\":3}");
		UserData user = Tools.getObjectByMap(row, UserData.class);
		assertEquals(7, user.getId());
		assertEquals("abc", user.getNickname());
		assertEquals(50, user.getLev());
		// 79 is the value that setLev works out for level 50; the row has no such column.
		assertEquals(79, user.getLingdaoli());
		assertEquals(1, user.getHcoin());

		// setPK takes the column pk, and a 0/1 column fills a boolean.
		Guan guan = Tools.getObjectByMap(new JSONObject("{\"id\":25,\"pk\":1}"), Guan.class);
		assertTrue(guan.pk);
		assertEquals("205", guan.guanka);
	}
}
