/*
 * Drives a new account through the client and server: creating a player, logging in, and the two
 * registration or login failures. The first test reads the data that newPlayer hands back. The
 * second test posts regist and login itself and checks the code and info that come back.
 */
package com.evdevel.hdlm;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import org.junit.Test;

/**
 * Registration, role choice and login through the client and server as GameManager.setController()
 * joins them, over a fresh hdlm.db.
 */
public class LoginServiceTest extends ClientTestBase {

	@Test(timeout = 30000)
	public void quickRegistSelectRoleAndLogin() throws Exception {
		// The assertions below all read the data that newPlayer returns for the player at index 2,
		// whose profession is 10. It starts with exactly one card, of kind 10, at position 5.
		JSONObject data = newPlayer(2, "沈星河");
		assertEquals("沈星河", data.getJSONObject("user").getString("nickname"));
		assertEquals(10, data.getJSONObject("user").getInt("profession"));
		assertEquals(-1, data.getJSONObject("user").getInt("isteach"));
		JSONArray cards = data.getJSONArray("cards");
		assertEquals(1, cards.size());
		assertEquals(10, cards.getJSONObject(0).getInt("card_id"));
		assertEquals(5, cards.getJSONObject(0).getInt("card_position"));
		// No assertion is needed here, because getInt throws, and so fails the test, if
		// card_collect is missing or is not a number.
		data.getInt("card_collect");
		assertEquals(0, data.getInt("lingqu"));
	}

	@Test(timeout = 30000)
	public void wrongPasswordAndTakenName() throws Exception {
		JSONObject regist = account("player_1", "secret");
		regist.put("extra", new JSONObject());
		// Code 0 means success; the same regist object is posted again below.
		assertEquals(0, ((JSONObject) client.post("regist", regist)).getInt("code"));

		JSONObject login = (JSONObject) client.post("login", account("player_1", "wrong"));
		// A login with a wrong password gets code 1 and an info message, not an exception.
		assertEquals(1, login.getInt("code"));
		assertEquals("用户名或密码错误!", login.getJSONObject("data").getString("info"));

		// The same loginname a second time is refused with code 1.
		JSONObject again = (JSONObject) client.post("regist", regist);
		assertEquals(1, again.getInt("code"));
		assertEquals("用户名已存在!", again.getJSONObject("data").getString("info"));
	}
}
