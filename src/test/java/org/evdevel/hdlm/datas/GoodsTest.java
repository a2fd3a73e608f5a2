/*
 * Loads small item arrays into Goods and checks two things. One is that an entry without id is
 * skipped while later entries still load. The other is that a filter term on a missing property,
 * or on a number that cannot be parsed, matches nothing instead of throwing.
 */
package org.evdevel.hdlm.datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.util.List;

import org.junit.Test;

/**
 * Goods' loading and filter on plain item lists.
 */
public class GoodsTest {

	@Test
	public void addItemSkipsAnEntryWithNoIdAndKeepsTheLaterOnes() throws Exception {
		Goods goods = new Goods();
		// The middle entry has no id.
		goods.addItem(new JSONArray("[{id:1,type:1},{type:2},{id:3,type:3}]"));

		assertEquals(2, goods.goodsMap.size());
		// Key 3 shows that the entry after the skipped one was still loaded.
		assertTrue(goods.goodsMap.containsKey(3));
		assertEquals(1, goods.qb.size());
		assertEquals(2, goods.getAllListsByid().size());
	}

	@Test
	public void aTermOnAMissingPropertyOrAnUnparsableNumberIsNotMet() throws Exception {
		Goods goods = new Goods();
		goods.addItem(new JSONArray("[{id:1,type:1,name:'a'},{id:2,type:1}]"));

		// Only item 1 has a name, so item 2 is left out.
		List<JSONObject> named = goods.getLb("name~=a");
		assertEquals(1, named.size());
		assertEquals(1, named.get(0).getInt("id"));

		// "x" is not a number, so no item matches.
		assertEquals(0, goods.getLb("id>=x").size());
	}
}
