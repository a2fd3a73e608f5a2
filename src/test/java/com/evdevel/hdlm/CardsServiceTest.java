/*
 * Runs the card jobs against a live client and server from ClientTestBase. Each test makes its own
 * player with newPlayer, gives it cards and currency with direct SQL through BaseService, posts a
 * request, then reads the reply's code and the rows in hdlm.db. A code of 0 means the request was
 * done and 1 means it was refused; the refusal tests also check that nothing was charged or
 * changed.
 */
package com.evdevel.hdlm;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.hdlm.services.BaseService;

import org.evdevel.hdlm.utils.ToolUtils;
import org.junit.Test;

/**
 * The card jobs (CardsDialog, CardsOvenDialog, BuZhenDialog, CardShopDialog, BagDialog): each
 * posts what its dialog posts and checks what the dialog reads and what hdlm.db then holds.
 */
public class CardsServiceTest extends ClientTestBase {

	private static int userId(JSONObject data) throws Exception {
		return data.getJSONObject("user").getInt("id");
	}

	/**
	 * Returns the new row's id, which the tests then use to read or target the card.
	 */
	private static int addCard(int userId, int cardId, int quality, int star, int level, int exp) {
		return BaseService.insert("insert into user_cards(user_id,card_id,card_quality,card_star,card_level,card_exp) values(?,?,?,?,?,?)",
				userId, cardId, quality, star, level, exp);
	}

	private static JSONObject row(String sql, Object... params) throws Exception {
		JSONArray rows = BaseService.get(sql, params);
		// Returns null when there is no row, which is how the tests check that a card was deleted.
		return rows.size() == 0 ? null : rows.getJSONObject(0);
	}

	/**
	 * pairs alternate key and value, so an odd count reads past the end of the array.
	 */
	private static JSONObject post(String key, Object... pairs) throws Exception {
		JSONObject object = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			object.put((String) pairs[i], pairs[i + 1]);
		}
		// Every job called through this helper must reply with a JSONObject.
		return (JSONObject) client.post(key, object);
	}

	/** CardsDialog 分解 gives the badges of the card's quality (CardsDialog adds 20 for blue). */
	@Test(timeout = 30000)
	public void decomposeGivesBadges() throws Exception {
		int uid = userId(newPlayer(0, "分解"));
		// A card of quality 2 (blue), star 0, level 1 and no exp.
		int id = addCard(uid, 2, 2, 0, 1, 0);
		assertEquals(0, post("CardDivide", "id", id, "quality", 2).getInt("code"));
		assertEquals(20, row("select huizhang_2 from user where id=?", uid).getInt("huizhang_2"));
		assertEquals(null, row("select id from user_cards where id=?", id));
	}

	/** The badges follow the quality of the card removed; a card not one's own gives none and stays. */
	@Test(timeout = 30000)
	public void decomposePaysForTheCardRemovedOnly() throws Exception {
		int other = addCard(userId(newPlayer(2, "旁人")), 2, 3, 0, 1, 0);
		int uid = userId(newPlayer(3, "分解二"));
		int id = addCard(uid, 2, 0, 0, 1, 0);
		// The post says quality 3, but the card's stored quality is 0, and the payout follows the
		// card: 5 of huizhang_0 and none of huizhang_3.
		assertEquals(0, post("CardDivide", "id", id, "quality", 3).getInt("code"));
		JSONObject u = row("select huizhang_0,huizhang_3 from user where id=?", uid);
		assertEquals(5, u.getInt("huizhang_0"));
		assertEquals(0, u.getInt("huizhang_3"));
		// A card of another player is refused, leaves the caller's badges at 0 and stays in the
		// table.
		assertEquals(1, post("CardDivide", "id", other, "quality", 3).getInt("code"));
		assertEquals(0, row("select huizhang_3 from user where id=?", uid).getInt("huizhang_3"));
		assertEquals(other, row("select id from user_cards where id=?", other).getInt("id"));
	}

	/** Star 2 mutates to quality+1, star 0, eating a same card of the same quality (id2). */
	@Test(timeout = 30000)
	public void improveMutatesWithMaterial() throws Exception {
		int uid = userId(newPlayer(1, "进阶"));
		// 100 diamonds is meant to cover needHcoin(2), so only the material decides whether the
		// mutation can happen.
		BaseService.set("update user set hcoin=100 where id=?", uid);
		int id = addCard(uid, 3, 0, 2, 30, 0);
		int material = addCard(uid, 3, 0, 0, 1, 0);
		// type 1 pays in hcoin; type 0, in the next test, pays in mcoin.
		JSONObject reply = post("improve", "id", id, "card_id", 3, "star", 2, "quality", 0,
				"consume", ToolUtils.needHcoin(2), "type", 1);
		assertEquals(0, reply.getInt("code"));
		// id2 is the material card the server picked and deleted.
		assertEquals(material, reply.getInt("id2"));
		JSONObject card = row("select card_quality,card_star from user_cards where id=?", id);
		assertEquals(1, card.getInt("card_quality"));
		assertEquals(0, card.getInt("card_star"));
		assertEquals(null, row("select id from user_cards where id=?", material));
		// The charge is exactly needHcoin(2) out of 100.
		assertEquals(100 - ToolUtils.needHcoin(2), row("select hcoin from user where id=?", uid).getInt("hcoin"));
	}

	/** No upgrade and no charge for a cost that is not positive or not covered, or for a card not one's own. */
	@Test(timeout = 30000)
	public void improveChargesOnlyForItsOwnUpgrade() throws Exception {
		int other = addCard(userId(newPlayer(4, "别家")), 3, 0, 0, 30, 0);
		int uid = userId(newPlayer(0, "升星"));
		BaseService.set("update user set mcoin=1000 where id=?", uid);
		int id = addCard(uid, 3, 0, 0, 30, 0);
		// A negative cost is refused.
		assertEquals(1, post("improve", "id", id, "card_id", 3, "star", 0, "quality", 0, "consume", -500, "type", 0).getInt("code"));
		// A cost of 5000 is refused against 1000 mcoin.
		assertEquals(1, post("improve", "id", id, "card_id", 3, "star", 0, "quality", 0, "consume", 5000, "type", 0).getInt("code"));
		assertEquals(0, row("select card_star from user_cards where id=?", id).getInt("card_star"));
		// Another player's card is refused even though its cost of 500 is covered.
		assertEquals(1, post("improve", "id", other, "card_id", 3, "star", 0, "quality", 0, "consume", 500, "type", 0).getInt("code"));
		assertEquals(0, row("select card_star from user_cards where id=?", other).getInt("card_star"));
		// None of the three refusals charged anything.
		assertEquals(1000, row("select mcoin from user where id=?", uid).getInt("mcoin"));
		// The proper cost raises star 0 to 1 and takes needMcoin(0) from 1000.
		assertEquals(0, post("improve", "id", id, "card_id", 3, "star", 0, "quality", 0, "consume", ToolUtils.needMcoin(0), "type", 0).getInt("code"));
		assertEquals(1, row("select card_star from user_cards where id=?", id).getInt("card_star"));
		assertEquals(1000 - ToolUtils.needMcoin(0), row("select mcoin from user where id=?", uid).getInt("mcoin"));
	}

	/** refresh costs 5 diamonds; learnSkill stores the skill and the level the client rolled. */
	@Test(timeout = 30000)
	public void refreshAndLearnSkill() throws Exception {
		int uid = userId(newPlayer(2, "技能"));
		BaseService.set("update user set hcoin=10 where id=?", uid);
		int id = addCard(uid, 4, 0, 0, 1, 0);
		assertEquals(0, post("refresh").getInt("code"));
		// 10 - 5 = 5 hcoin left after one refresh.
		assertEquals(5, row("select hcoin from user where id=?", uid).getInt("hcoin"));
		// The skill and its level are stored as posted: skill 6 at level 3.
		assertEquals(0, post("learnSkill", "id", id, "skillLevel", 3, "whichskill", 6).getInt("code"));
		JSONObject card = row("select card_skill,card_skill_lev from user_cards where id=?", id);
		assertEquals(6, card.getInt("card_skill"));
		assertEquals(3, card.getInt("card_skill_lev"));
	}

	/** swallow stores the exp and level the client worked out and removes the eaten card. */
	@Test(timeout = 30000)
	public void swallowEatsCard() throws Exception {
		int uid = userId(newPlayer(3, "吞噬"));
		int id = addCard(uid, 5, 0, 0, 1, 0);
		// The eaten card is card 25 at level 10 with 14680 exp.
		int eat = addCard(uid, 25, 0, 0, 10, 14680);
		// The exp and level are worked out on the test's side with ToolUtils, as the client would
		// do, and the server stores them as given.
		int exp = ToolUtils.getEatExp(10);
		int level = ToolUtils.getLevel(exp, 1);
		assertEquals(0, post("swallow", "id", id, "eat_id", eat, "level", level, "exp", exp).getInt("code"));
		JSONObject card = row("select card_exp,card_level from user_cards where id=?", id);
		assertEquals(exp, card.getInt("card_exp"));
		assertEquals(level, card.getInt("card_level"));
		assertEquals(null, row("select id from user_cards where id=?", eat));
	}

	/** BuZhenDialog.hide sends every card's position and the deployed cards' zhanli. */
	@Test(timeout = 30000)
	public void buzhenStoresPositions() throws Exception {
		JSONObject data = newPlayer(4, "布阵");
		int uid = userId(data);
		// The first card from the login reply, given position 0 below; the new card gets position
		// 8.
		JSONObject deployed = data.getJSONArray("cards").getJSONObject(0);
		int other = addCard(uid, 6, 0, 0, 1, 0);
		deployed.put("card_position", 0);
		JSONObject standby = row("select * from user_cards where id=?", other);
		standby.put("card_position", 8);
		JSONArray cards = new JSONArray();
		cards.add(standby);
		cards.add(deployed);
		JSONObject object = new JSONObject();
		object.put("cardInfo", cards);
		object.put("user_zhanli", 123);
		// send does not wait for a reply. The getBag post that follows does, and the test relies
		// on the server having handled buzhen by the time that reply arrives.
		client.send("buzhen", object);
		client.post("getBag", new JSONObject());
		assertEquals(8, row("select card_position from user_cards where id=?", other).getInt("card_position"));
		assertEquals(0, row("select card_position from user_cards where id=?", deployed.getInt("id")).getInt("card_position"));
		assertEquals(123, row("select zhanli from user where id=?", uid).getInt("zhanli"));
	}

	/** The 紫色卡牌 tab (pinjie 3) makes a purple card for 200 purple badges. */
	@Test(timeout = 30000)
	public void cardShopExchangesByTab() throws Exception {
		int uid = userId(newPlayer(0, "猫窝"));
		BaseService.set("update user set huizhang_3=250 where id=?", uid);
		// With type 0, quality 3 picks the purple tab, and the new card comes back in "new".
		JSONObject reply = post("sellCards", "card_id", 4, "quality", 3, "type", 0);
		assertEquals(0, reply.getInt("code"));
		assertEquals(3, reply.getJSONObject("new").getInt("card_quality"));
		assertEquals(4, reply.getJSONObject("new").getInt("card_id"));
		// 250 - 200 = 50 purple badges left.
		assertEquals(50, row("select huizhang_3 from user where id=?", uid).getInt("huizhang_3"));
	}

	/** Without the badges or with a price that is not positive there is no card and no charge. */
	@Test(timeout = 30000)
	public void cardShopGivesNoCardUnpaid() throws Exception {
		int uid = userId(newPlayer(1, "空手"));
		// 5 grey badges and 10 diamonds, which the five attempts below must leave untouched.
		BaseService.set("update user set huizhang_0=5,hcoin=10 where id=?", uid);
		assertEquals(1, post("sellCards", "card_id", 4, "quality", 0, "type", 0).getInt("code"));
		// A quality that has no tab is refused.
		assertEquals(1, post("sellCards", "card_id", 4, "quality", 7, "type", 0).getInt("code"));
		// With type 1 the quality field carries the diamond price, so 0, -50 and 60 against 10
		// hcoin are all refused.
		assertEquals(1, post("sellCards", "card_id", 12, "quality", 0, "type", 1).getInt("code"));
		assertEquals(1, post("sellCards", "card_id", 12, "quality", -50, "type", 1).getInt("code"));
		assertEquals(1, post("sellCards", "card_id", 12, "quality", 60, "type", 1).getInt("code"));
		JSONObject u = row("select huizhang_0,hcoin from user where id=?", uid);
		assertEquals(5, u.getInt("huizhang_0"));
		assertEquals(10, u.getInt("hcoin"));
		// Neither card 4 nor card 12 was created for this player.
		assertEquals(null, row("select id from user_cards where user_id=? and card_id in (4,12)", uid));
	}

	/** BagDialog posts the goods' catalog row: 使用 紫色徽章礼包 gives purple badges, 丢弃 drops one. */
	@Test(timeout = 30000)
	public void bagUseAndAbandon() throws Exception {
		int uid = userId(newPlayer(1, "背包"));
		// One of each good, so using or dropping it empties its slot.
		BaseService.set("insert into bag(good_id,count,user_id,type) values(279,1,?,0),(276,1,?,0)", uid, uid);
		// The body is the good's catalog row from the shop table, as BagDialog posts it.
		assertEquals(0, ((JSONObject) client.post("userBag", row("select * from shop where id=279"))).getInt("code"));
		assertEquals(100, row("select huizhang_3 from user where id=?", uid).getInt("huizhang_3"));
		assertEquals(0, ((JSONObject) client.post("abandon", row("select * from shop where id=276"))).getInt("code"));
		JSONObject bag = (JSONObject) client.post("getBag", new JSONObject());
		// Both goods had a count of 1, so nothing is left in arrayNonE.
		assertEquals(0, bag.getJSONArray("arrayNonE").size());
	}

	/** Using goods not in the bag fails and gives nothing. */
	@Test(timeout = 30000)
	public void bagUseNeedsTheGoods() throws Exception {
		int uid = userId(newPlayer(2, "空包"));
		assertEquals(1, ((JSONObject) client.post("userBag", row("select * from shop where id=276"))).getInt("code"));
		// The failed use leaves the new player's mcoin at 0.
		assertEquals(0, row("select mcoin from user where id=?", uid).getInt("mcoin"));
	}

	/** Bag.useEquip: a stamina potion adds 50, up to 200. */
	@Test(timeout = 30000)
	public void staminaPotionAddsFiftyUpToTwoHundred() throws Exception {
		int uid = userId(newPlayer(3, "体力"));
		// Stamina lives in t_user, a separate table seeded here at 120.
		BaseService.set("insert into t_user(id,tili) values(?,120)", uid);
		int bag = BaseService.insert("insert into t_bag(user_id,count) values(?,3)", uid);
		JSONObject use = new JSONObject();
		use.put("type", 5);
		use.put("isDelete", false);
		use.put("bag_id", bag);
		// useEquip replies with a plain number, where 0 means success.
		assertEquals(0, ((Number) client.post("useEquip", use)).intValue());
		// 120 + 50 = 170.
		assertEquals(170, row("select tili from t_user where id=?", uid).getInt("tili"));
		assertEquals(0, ((Number) client.post("useEquip", use)).intValue());
		// 170 + 50 would be 220, which is held at the cap of 200.
		assertEquals(200, row("select tili from t_user where id=?", uid).getInt("tili"));
	}
}
