/*
 * Posts battle, sweep, tower, shop, mission and tutorial requests through the shared client and
 * reads the user row back from hdlm.db. Each test makes its own player, whose login makes it the
 * account the client's later posts act for. Most replies carry a code of 0 on success, while some
 * are plain Booleans or arrays. Two tests wait on the server's background threads instead of
 * posting, and rely on the timeout to end a wait that never ends.
 */
package com.evdevel.hdlm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.hdlm.services.BaseService;

import org.junit.Test;

/**
 * Battles, sweep, tower, shop, missions and tutorial, posted as the screens and dialogs post them.
 */
public class FightServiceTest extends ClientTestBase {

	private static JSONObject user(int id) {
		// The id is put straight into the SQL; it is always an int from a login reply here.
		return BaseService.getUniqueResult("select * from user where id=" + id);
	}

	private static JSONObject firstCard(JSONObject data) throws Exception {
		return data.getJSONArray("cards").getJSONObject(0);
	}

	/** FubenAdapter: xiaohaoTili; CoreScreen.next: fightover with the new totals and drops. */
	@Test(timeout = 30000)
	public void dungeonWinStoresProgressExpGoldAndCards() throws Exception {
		JSONObject data = newPlayer(0, "林远山");
		int id = data.getJSONObject("user").getInt("id");
		// The reply is a Boolean, and after one charge a new player's tili is expected to be 294.
		assertEquals(Boolean.TRUE, client.post("xiaohaoTili", ""));
		assertEquals(294, user(id).getInt("tili"));

		JSONObject card = firstCard(data);
		// The card from the login reply, with the exp the battle gave it, is sent back in
		// cardsInfo.
		card.put("card_exp", 25);
		JSONArray cardsInfo = new JSONArray();
		cardsInfo.add(card);
		JSONObject drop = new JSONObject();
		// A dropped card, which must become a new user_cards row.
		drop.put("card_id", 25);
		drop.put("card_level", 1);
		JSONArray zhanlipin = new JSONArray();
		zhanlipin.add(drop);
		JSONObject json = new JSONObject();
		json.put("isteach", 4);
		json.put("exp", 25);
		json.put("zhanli", 130);
		json.put("mcoin", 120);
		json.put("lev", 1);
		json.put("cardsInfo", cardsInfo);
		json.put("zhanlipin", zhanlipin);
		// The user row takes mcoin, exp, progress and isteach as they are sent, and the assertions
		// below read each one back.
		json.put("progress", 102);
		JSONObject result = (JSONObject) client.post("fightover", json);
		assertEquals(0, result.getInt("code"));
		assertEquals(4, result.getInt("isteach"));

		JSONObject u = user(id);
		assertEquals(120, u.getInt("mcoin"));
		assertEquals(25, u.getInt("exp"));
		assertEquals(102, u.getInt("progress"));
		assertEquals(4, u.getInt("isteach"));
		// The card's exp comes from cardsInfo, and exactly one row exists for the dropped card 25.
		assertEquals(25, BaseService.getUniqueResult("select card_exp from user_cards where id=" + card.getInt("id")).getInt("card_exp"));
		assertEquals(1, BaseService.getUniqueResult("select count(*) n from user_cards where card_id=25 and user_id=" + id).getInt("n"));
	}

	/** SaoDangDialog: a diamond sweep stores the totals, the diamonds left and the sweep count. */
	@Test(timeout = 30000)
	public void sweepStoresTotalsDiamondsAndCount() throws Exception {
		JSONObject data = newPlayer(1, "白露");
		int id = data.getJSONObject("user").getInt("id");
		JSONObject card = firstCard(data);
		card.put("card_exp", 25);
		JSONArray cardsInfo = new JSONArray();
		cardsInfo.add(card);
		JSONObject obj = new JSONObject();
		obj.put("exp", 25);
		obj.put("zhanli", 130);
		obj.put("mcoin", 120);
		obj.put("lev", 1);
		obj.put("cardsInfo", cardsInfo);
		obj.put("zhanlipin", new JSONArray());
		// hcoin is the balance after the sweep, stored as sent rather than subtracted.
		obj.put("hcoin", 9);
		obj.put("saodangCount", 1);
		assertEquals(0, ((JSONObject) client.post("saodang", obj)).getInt("code"));

		JSONObject u = user(id);
		assertEquals(120, u.getInt("mcoin"));
		assertEquals(9, u.getInt("hcoin"));
		assertEquals(1, u.getInt("saodangCount"));
	}

	/** ShiLianDialog and CoreScreen type 2: counts, a won floor with a badge, a lost one, a free reset. */
	@Test(timeout = 30000)
	public void towerFloorsChallengesAndReset() throws Exception {
		int id = newPlayer(2, "苏岚").getJSONObject("user").getInt("id");
		JSONObject pataRecord = new JSONObject();
		pataRecord.put("pata_record", 0);
		// The reply is an array whose element 1 holds the day's counts; a new player starts with 4
		// resets and 3 challenges.
		JSONObject counts = ((JSONArray) client.post("getPataData", pataRecord)).getJSONObject(1);
		assertEquals(4, counts.getInt("resets"));
		assertEquals(3, counts.getInt("challenges"));

		JSONObject win = new JSONObject();
		win.put("pata", 1);
		// A won floor 1, with one badge that lands in huizhang_1.
		win.put("huizhang", 1);
		win.put("iswin", true);
		JSONObject result = (JSONObject) client.post("ta", win);
		assertEquals(0, result.getInt("code"));
		assertEquals(1, result.getInt("pata"));
		assertEquals(1, user(id).getInt("huizhang_1"));

		// challenge uses up one of the day's challenges.
		assertEquals(Boolean.TRUE, client.post("challenge", 0));
		JSONObject loss = new JSONObject();
		loss.put("iswin", false);
		assertEquals(0, ((JSONObject) client.post("ta", loss)).getInt("code"));
		// A loss puts the floor record back to 0.
		assertEquals(0, user(id).getInt("pata"));

		JSONObject reset = new JSONObject();
		reset.put("diamend", 10);
		// The priced reset is refused and the free one passes.
		assertEquals(Boolean.FALSE, client.post("reset", reset));
		reset.put("diamend", 0);
		assertEquals(Boolean.TRUE, client.post("reset", reset));
		counts = ((JSONArray) client.post("getPataData", new JSONObject())).getJSONObject(1);
		// One reset and one challenge taken: 4 to 3 and 3 to 2.
		assertEquals(3, counts.getInt("resets"));
		assertEquals(2, counts.getInt("challenges"));
	}

	/** ShiLianDialog 重置: a negative price is refused, and with no resets left nothing is reset or charged. */
	@Test(timeout = 30000)
	public void towerResetNeedsAResetLeftAndNoNegativePrice() throws Exception {
		int id = newPlayer(3, "石磊").getJSONObject("user").getInt("id");
		// 50 diamonds and floor 7, which the refused resets must leave alone.
		BaseService.set("update user set hcoin=50,pata=7 where id=" + id);
		JSONObject reset = new JSONObject();
		reset.put("diamend", -10);
		assertEquals(Boolean.FALSE, client.post("reset", reset));
		assertEquals(50, user(id).getInt("hcoin"));
		// With no resets left, both the free and the priced reset are refused.
		BaseService.set("update daily_process set resets=0 where user_id=" + id);
		reset.put("diamend", 0);
		assertEquals(Boolean.FALSE, client.post("reset", reset));
		reset.put("diamend", 20);
		assertEquals(Boolean.FALSE, client.post("reset", reset));
		assertEquals(50, user(id).getInt("hcoin"));
		assertEquals(7, user(id).getInt("pata"));
		assertEquals(0, BaseService.getUniqueResult("select resets from daily_process where user_id=" + id).getInt("resets"));
	}

	/** ShopDialog 卡牌 tab: a purple card bought for its diamond price. */
	@Test(timeout = 30000)
	public void shopCardForDiamonds() throws Exception {
		int id = newPlayer(3, "顾北辰").getJSONObject("user").getInt("id");
		BaseService.set("update user set hcoin=60 where id=" + id);
		JSONObject obj = new JSONObject();
		obj.put("card_id", 12);
		// With type 1, quality carries the diamond price: 60 against a balance of 60.
		obj.put("quality", 60);
		obj.put("type", 1);
		JSONObject result = (JSONObject) client.post("sellCards", obj);
		assertEquals(0, result.getInt("code"));
		assertEquals(12, result.getJSONObject("new").getInt("card_id"));
		assertEquals(3, result.getJSONObject("new").getInt("card_quality"));
		// 60 - 60 = 0 diamonds left.
		assertEquals(0, user(id).getInt("hcoin"));
	}

	/** Shop.buyItem: goods not yet in the bag get their row, and the purchase reports success. */
	@Test(timeout = 30000)
	public void buyingNewGoodsSucceeds() throws Exception {
		int id = newPlayer(4, "唐果").getJSONObject("user").getInt("id");
		BaseService.set("update user set hcoin=100 where id=" + id);
		// Another good already sits in the bag, so good 273 still needs a row of its own.
		BaseService.set("insert into bag(good_id,count,user_id,type) values(276,1," + id + ",0)");
		JSONObject buy = new JSONObject();
		buy.put("goods_code", "273");
		buy.put("money", 10);
		buy.put("type", 2);
		assertEquals(0, ((JSONObject) client.post("buyItem", buy)).getInt("code"));
		// 100 - 10 = 90, and the new row holds a count of 1.
		assertEquals(90, user(id).getInt("hcoin"));
		assertEquals(1, BaseService.getUniqueResult("select count from bag where good_id=273 and user_id=" + id).getInt("count"));
	}

	/** DailyMissionAdapter: an exp reward marks its mission claimed; the login reward adds gold. */
	@Test(timeout = 30000)
	public void dailyRewardsAddExpAndGold() throws Exception {
		int id = newPlayer(4, "叶知秋").getJSONObject("user").getInt("id");
		BaseService.set("update user set mcoin=5000 where id=" + id);
		// The mission counter m6 is primed to 10 before the reward is claimed.
		BaseService.set("update daily_process set m6=10 where user_id=" + id);
		JSONObject o = new JSONObject();
		o.put("exp", 10000);
		o.put("type", 61);
		JSONObject obj = (JSONObject) client.post("expReward", o);
		assertTrue(obj.getBoolean("issuccess"));
		assertEquals(10000, obj.getJSONArray("newexp").getJSONObject(0).getInt("exp"));
		JSONObject daily = new JSONObject();
		// Type 61 - 55 = 6 names the counter m6, and a num of -100 takes it below zero, which
		// marks the mission claimed.
		daily.put("type", 61 - 55);
		daily.put("num", -100);
		assertEquals(Boolean.TRUE, client.post("updateDaily", daily));
		assertTrue(((JSONObject) client.post("getdaily", "")).getInt("m6") < 0);

		JSONObject signup = (JSONObject) client.post("signup", "");
		assertTrue(signup.getBoolean("success"));
		assertEquals(1, signup.getInt("lasts"));
		// The first sign-in gives lasts = 1, so 5000 + 1 * 1000 = 6000 mcoin.
		assertEquals(5000 + signup.getInt("lasts") * 1000, user(id).getInt("mcoin"));
		assertEquals(1, ((JSONObject) client.post("getdaily", "")).getInt("login"));
	}

	/** DailyMissionAdapter 登录奖励: signing in marks one's own day only. */
	@Test(timeout = 30000)
	public void signupMarksOnlyOnesOwnDay() throws Exception {
		int other = newPlayer(0, "秦川").getJSONObject("user").getInt("id");
		// The client is now logged in as this second player, so the sign-in below is theirs alone.
		int id = newPlayer(1, "柳絮").getJSONObject("user").getInt("id");
		assertTrue(((JSONObject) client.post("signup", "")).getBoolean("success"));
		assertEquals(1, BaseService.getUniqueResult("select login from daily_process where user_id=" + id).getInt("login"));
		assertEquals(0, BaseService.getUniqueResult("select login from daily_process where user_id=" + other).getInt("login"));
	}

	/** BaseService's daily reset: a player online when the day turns gets the day's counters back, each day. */
	@Test(timeout = 30000)
	public void dailyCountersResetWhenTheDayTurns() throws Exception {
		int id = newPlayer(2, "晨星").getJSONObject("user").getInt("id");
		// last_update stays 0 until the server's daily thread has handled this player once.
		while (user(id).getLong("last_update") == 0) {
			Thread.sleep(100);
		}
		for (int day = 1; day <= 2; day++) {
			BaseService.set("update daily_process set m1=5,resets=0 where user_id=" + id);
			// Setting last_update two days back (2 * 86400000 ms) makes the thread see a new day.
			BaseService.set("update user set last_update=" + (System.currentTimeMillis() - 2 * 86400000L) + " where id=" + id);
			// Poll until m1 is cleared; the test's timeout stops this loop if the reset never
			// comes.
			while (BaseService.getUniqueResult("select m1 from daily_process where user_id=" + id).getInt("m1") != 0) {
				Thread.sleep(100);
			}
			// resets comes back to 4, a new player's count, and the second pass shows the reset
			// happens again on the next day.
			assertEquals(4, BaseService.getUniqueResult("select resets from daily_process where user_id=" + id).getInt("resets"));
		}
	}

	/** MainMissionAdapter: a boss reward pays exp and the mission list moves on. */
	@Test(timeout = 30000)
	public void bossRewardPaysExpAndCompletesMission() throws Exception {
		int id = newPlayer(0, "陆行舟").getJSONObject("user").getInt("id");
		JSONObject sendData = new JSONObject();
		sendData.put("mission_id", 44);
		sendData.put("exp", 3000);
		// Mission 44 pays 3000 exp, which a new player's exp then shows.
		assertTrue(((JSONObject) client.post("bossreward", sendData)).getBoolean("success"));
		assertEquals(3000, user(id).getInt("exp"));
		JSONArray missions = (JSONArray) client.post("mission", "");
		for (int i = 0; i < missions.size(); i++) {
			// After mission 44, the class 4 entry in the list must be mission 45.
			if (missions.getJSONObject(i).getInt("class") == 4) {
				assertEquals(45, missions.getJSONObject(i).getInt("id"));
			}
		}
	}

	/** HomeScreen 确定 and GuideDialog 继续: the tutorial's steps and its gift card. */
	@Test(timeout = 30000)
	public void tutorialStepsAndGiftCard() throws Exception {
		int id = newPlayer(1, "江映月").getJSONObject("user").getInt("id");
		JSONObject jo = new JSONObject();
		jo.put("flag", 0);
		// flag 0 starts the tutorial at isteach 1.
		assertEquals(0, ((JSONObject) client.post("enterToTeach", jo)).getInt("code"));
		assertEquals(1, user(id).getInt("isteach"));

		JSONObject param = new JSONObject();
		param.put("step", 1);
		JSONObject j = (JSONObject) client.post("updateTeach", param);
		assertEquals(0, j.getInt("code"));
		// Step 1 gives card 11 and moves isteach to 2.
		assertEquals(11, j.getJSONObject("new").getInt("card_id"));
		assertEquals(2, user(id).getInt("isteach"));
		param.put("step", 17);
		assertEquals(0, ((JSONObject) client.post("updateTeach", param)).getInt("code"));
		// Step 17 ends the tutorial and puts isteach back to 0.
		assertEquals(0, user(id).getInt("isteach"));
	}
}
