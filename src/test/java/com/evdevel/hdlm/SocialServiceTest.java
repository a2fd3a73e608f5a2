/*
 * Drives the social features through the shared client as the game's dialogs do: mail, friends,
 * nearby players, rankings, arena, prizes, password change and card collection. Each test creates
 * players with newPlayer, and the last one created owns the session. The tests then post under
 * that session or switch it with login. BaseService reads or changes the database directly, either
 * to set up a case such as levels, winners or cards, or to check what a post wrote. Posted ids and
 * the session can differ, and several tests use this to show that the server goes by the session.
 */
package com.evdevel.hdlm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.hdlm.services.BaseService;

import org.junit.Test;

/**
 * Mail, friends, ranking lists, arena, prizes and password, posted as their dialogs and adapters
 * post them. Each test makes two players; the session belongs to the second.
 */
public class SocialServiceTest extends ClientTestBase {

	/**
	 * Reads the player's whole user row straight from the database, so that balances can be
	 * checked apart from any reply.
	 */
	private static JSONObject user(int id) {
		return BaseService.getUniqueResult("select * from user where id=" + id);
	}

	/**
	 * Switches the client's session to this player, using the loginname and password stored in its
	 * user row.
	 */
	private static JSONObject login(JSONObject user) throws Exception {
		return (JSONObject) client.post("login", account(user.getString("loginname"), user.getString("password")));
	}

	/**
	 * Linear search by id; returns null when no row matches, so a caller that reads fields from
	 * the result then fails with a NullPointerException.
	 */
	private static JSONObject row(JSONArray rows, int id) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getInt("id") == id) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/** WriteEmailDialog: sendemail; EmailDialog: getemail; EmailAdapter: deletemail. */
	@Test(timeout = 30000)
	public void mailIsSentReadAndDeleted() throws Exception {
		JSONObject a = newPlayer(0, "苏青").getJSONObject("user");
		// b is created second, so the session is b's and b is the sender of the mail below.
		int b = newPlayer(1, "陆远").getJSONObject("user").getInt("id");
		JSONObject mail = new JSONObject();
		mail.put("to", a.getInt("id"));
		mail.put("title", "你好");
		mail.put("content", "明天一起爬塔");
		assertTrue(((JSONObject) client.post("sendemail", mail)).getBoolean("success"));

		// Only the receiver sees the mail in getemail, so the session has to become a's.
		login(a);
		JSONArray inbox = (JSONArray) client.post("getemail", "");
		assertEquals(1, inbox.length());
		JSONObject item = inbox.getJSONObject(0);
		assertEquals(b, item.getInt("from"));
		assertEquals("陆远", item.getString("nickname"));
		assertEquals("你好", item.getString("title"));
		assertEquals("明天一起爬塔", item.getString("content"));

		JSONObject del = new JSONObject();
		del.put("id", item.getInt("id"));
		// The reply's key is read exactly as the server writes it.
		assertTrue(((JSONObject) client.post("deletemail", del)).getBoolean("succuess"));
		assertEquals(0, ((JSONArray) client.post("getemail", "")).length());
	}

	/** EmailAdapter: deletemail removes one's own mail only. */
	@Test(timeout = 30000)
	public void mailIsDeletedByItsReceiverOnly() throws Exception {
		JSONObject a = newPlayer(2, "林溪").getJSONObject("user");
		// The session is now 周野's, who is not the receiver.
		newPlayer(3, "周野");
		JSONObject mail = new JSONObject();
		mail.put("to", a.getInt("id"));
		mail.put("title", "约战");
		mail.put("content", "竞技场见");
		client.post("sendemail", mail);
		// The sender cannot list a's inbox, so the mail id is read from the email table.
		int id = BaseService.getUniqueResult("select id from email where `to`=" + a.getInt("id")).getInt("id");
		JSONObject del = new JSONObject();
		del.put("id", id);
		// Deleting from the sender's session reports false, and the check below shows the mail is
		// still in a's inbox.
		assertEquals(false, ((JSONObject) client.post("deletemail", del)).getBoolean("succuess"));
		login(a);
		assertEquals(1, ((JSONArray) client.post("getemail", "")).length());
	}

	/**
	 * FriendDialog: recfriend finds a player near one's level; RecommendFriends: addfriend; myfriend
	 * lists it on both sides; FriendslistAdapter: delfriend from the side that did not add it.
	 */
	@Test(timeout = 30000)
	public void friendIsRecommendedAddedListedAndDeleted() throws Exception {
		JSONObject a = newPlayer(2, "江小白").getJSONObject("user");
		JSONObject b = newPlayer(3, "沈默").getJSONObject("user");
		// Both players are set to level 40, so a falls within b's recommendation range.
		BaseService.set("update user set lev=40 where id in (" + a.getInt("id") + "," + b.getInt("id") + ")");
		JSONObject me = new JSONObject();
		me.put("id", b.getInt("id"));
		JSONArray rec = (JSONArray) client.post("recfriend", me);
		assertEquals(1, rec.length());
		assertEquals(a.getInt("id"), rec.getJSONObject(0).getInt("id"));

		JSONObject add = new JSONObject();
		add.put("you_id", rec.getJSONObject(0).getInt("id"));
		// flags 1 means the friend was added.
		assertEquals(1, ((JSONObject) client.post("addfriend", add)).getInt("flags"));
		JSONObject friend = row((JSONArray) client.post("myfriend", ""), a.getInt("id"));
		assertEquals("江小白", friend.getString("nickname"));
		// A new player's zhanli is 0.
		assertEquals(0, friend.getInt("zhanli"));

		// The friendship shows on a's side too, even though only b added it.
		login(a);
		assertEquals(1, ((JSONArray) client.post("myfriend", "")).length());
		JSONObject del = new JSONObject();
		// The delete goes from a's side: my_id is a, and you_id is the player who added a.
		del.put("you_id", b.getInt("id"));
		del.put("my_id", a.getInt("id"));
		assertTrue(((JSONObject) client.post("delfriend", del)).getBoolean("succuess"));
		assertEquals(0, ((JSONArray) client.post("myfriend", "")).length());
	}

	/** friend: the nearby players are those within five levels of one's own. */
	@Test(timeout = 30000)
	public void nearPlayersAreWithinFiveLevels() throws Exception {
		int b = newPlayer(4, "方舟").getJSONObject("user").getInt("id");
		// Levels 20, 23 and 40 for b, b+1000 and b+1001. 23 is 3 levels from b's 20, so it is
		// near, and 40 is 20 away, so it is not. b is not listed among its own near players.
		BaseService.set("insert into t_user(id,nickname,lev) values(?,'方舟',20),(?,'近',23),(?,'远',40)", b, b + 1000, b + 1001);
		// Every inserted player also gets a t_rank row, with ranks 1 to 3.
		BaseService.set("insert into t_rank(user_id,rank) values(?,1),(?,2),(?,3)", b, b + 1000, b + 1001);
		JSONArray near = ((JSONObject) client.post("friend", 0)).getJSONArray("near");
		assertEquals(1, near.length());
		assertEquals("近", near.getJSONObject(0).getString("nickname"));
	}

	/** OrderDialog: order lists the players by fighting power. */
	@Test(timeout = 30000)
	public void orderListsStrongestFirst() throws Exception {
		newPlayer(4, "韩冰");
		int b = newPlayer(0, "顾北").getJSONObject("user").getInt("id");
		// A zhanli of 99999 puts b above every other player; b's level stays at 1.
		BaseService.set("update user set zhanli=99999,win=3,lose=1 where id=" + b);
		JSONObject order = (JSONObject) client.post("order", 0);
		JSONObject top = order.getJSONArray("power").getJSONObject(0);
		assertEquals("顾北", top.getString("nickname"));
		assertEquals(99999, top.getInt("zhanli"));
		assertEquals(3, top.getInt("win"));
		assertEquals(1, top.getInt("lose"));
		assertEquals(1, top.getInt("lev"));
		// The comp list also starts with b.
		assertEquals(b, order.getJSONArray("comp").getJSONObject(0).getInt("id"));
	}

	/** CompFieldDialog: requestCompField lists the ranks up to one's own; CompFieldAdapter: getEnmeyCards. */
	@Test(timeout = 30000)
	public void arenaListsRivalsAndTheirCards() throws Exception {
		int a = newPlayer(1, "叶寒").getJSONObject("user").getInt("id");
		JSONObject b = newPlayer(2, "秦川").getJSONObject("user");
		// The session player posts its own arena rank and gets the ranks up to it, which include
		// its own row.
		JSONArray rivals = (JSONArray) client.post("requestCompField", b.getInt("jjc"));
		JSONObject rival = row(rivals, a);
		assertEquals("叶寒", rival.getString("nickname"));
		// a was registered just before b, so a's rank is one better than b's.
		assertEquals(b.getInt("jjc") - 1, rival.getInt("jjc"));
		assertEquals(1, rival.getInt("profession"));
		assertEquals(b.getInt("jjc"), row(rivals, b.getInt("id")).getInt("jjc"));

		// The enemy's id is posted as a plain number, not as a JSON object.
		JSONArray cards = (JSONArray) client.post("getEnmeyCards", a);
		assertEquals(1, cards.length());
		// This is the single starting card of 叶寒, the player created with newPlayer(1).
		assertEquals(1, cards.getJSONObject(0).getInt("card_id"));
		assertEquals(5, cards.getJSONObject(0).getInt("card_position"));
	}

	/**
	 * CompestDialog: with no winners set, requestCompest shows the best arena ranks first;
	 * CrazerDialog: crazers shows the level winners; CrazerAdapter: crazer_getPrizeByUserId pays.
	 */
	@Test(timeout = 30000)
	public void rankingShowsWinnersAndPaysThePrize() throws Exception {
		newPlayer(3, "白起");
		int b = newPlayer(4, "云舒").getJSONObject("user").getInt("id");
		JSONObject compest = (JSONObject) client.post("requestCompest", 0);
		// With no winners set, the top row of compest is the player with the lowest jjc.
		int best = BaseService.getUniqueResult("select id from user order by jjc limit 1").getInt("id");
		assertEquals(best, compest.getJSONArray("compest").getJSONObject(0).getInt("user_id"));

		// Makes b, the session player, the unclaimed winner of lv_huodong row 1.
		BaseService.set("update lv_huodong set user_id=" + b + ",lingqu=0 where id=1");
		JSONObject crazers = (JSONObject) client.post("crazers", 0);
		JSONObject winner = crazers.getJSONArray("crazer").getJSONObject(0);
		assertEquals(b, winner.getInt("user_id"));
		assertEquals("云舒", winner.getString("nickname"));
		assertEquals(0, crazers.getJSONArray("huodong").getJSONObject(0).getInt("lingqu"));

		JSONObject type = new JSONObject();
		type.put("type", 0);
		// The claim pays b 10 huizhang_2, 10 hcoin and 10000 mcoin, and sets lingqu to 1.
		assertEquals(Boolean.TRUE, client.post("crazer_getPrizeByUserId", type));
		JSONObject u = user(b);
		assertEquals(10, u.getInt("huizhang_2"));
		assertEquals(10, u.getInt("hcoin"));
		assertEquals(10000, u.getInt("mcoin"));
		assertEquals(1, BaseService.getUniqueResult("select lingqu from lv_huodong where id=1").getInt("lingqu"));
	}

	/**
	 * CrazerAdapter and CompestAdapter: a prize is paid once, and only to the session's own
	 * unclaimed winner row; CompestAdapter's claim flag is the session's own.
	 */
	@Test(timeout = 30000)
	public void rankingPrizeIsPaidOnceToItsWinner() throws Exception {
		int a = newPlayer(0, "韩信").getJSONObject("user").getInt("id");
		int b = newPlayer(1, "萧何").getJSONObject("user").getInt("id");
		// Row 1 of lv_huodong names a; row 1 of jjc_huodong names b, the session player.
		BaseService.set("update lv_huodong set user_id=" + a + ",lingqu=0 where id=1");
		BaseService.set("update jjc_huodong set user_id=" + b + ",lingqu=0 where id=1");
		JSONObject type = new JSONObject();
		type.put("type", 0);
		// b is not the winner of the lv row, so its claim is refused and nothing is paid.
		assertEquals(Boolean.FALSE, client.post("crazer_getPrizeByUserId", type));
		JSONObject userId = new JSONObject();
		userId.put("userId", a);
		// The posted userId is a, yet the mcoin checks below show that b received the payment. The
		// second claim fails because the row is now claimed.
		assertEquals(Boolean.TRUE, client.post("comp_getPrizeByUserId", userId));
		assertEquals(Boolean.FALSE, client.post("comp_getPrizeByUserId", userId));
		assertEquals(0, user(a).getInt("mcoin"));
		assertEquals(10000, user(b).getInt("mcoin"));
		// The refused crazer claim left the lv row unclaimed.
		assertEquals(0, BaseService.getUniqueResult("select lingqu from lv_huodong where id=1").getInt("lingqu"));

		JSONObject flag = new JSONObject();
		flag.put("userId", a);
		flag.put("isGet", false);
		// The posted userId and isGet do not pick the row: only b's chongji changes, to 1.
		assertEquals(Boolean.TRUE, client.post("ac_updateChongJiByUserId", flag));
		assertEquals(0, BaseService.getUniqueResult("select chongji from huodong where user_id=" + a).getInt("chongji"));
		assertEquals(1, BaseService.getUniqueResult("select chongji from huodong where user_id=" + b).getInt("chongji"));
		// Clears the arena winner so that the row no longer names b.
		BaseService.set("update jjc_huodong set user_id=0,lingqu=0 where id=1");
	}

	/** PasswordDialog: updatePsw, then the new password logs in. */
	@Test(timeout = 30000)
	public void passwordChangeLogsInWithTheNewOne() throws Exception {
		newPlayer(0, "孟然");
		JSONObject b = newPlayer(1, "温言").getJSONObject("user");
		// The new password is posted as a plain string and applies to the session player, b.
		assertEquals(Boolean.TRUE, client.post("updatePsw", "abc123"));
		// After the change the old password gets code 1 and the new one gets code 0.
		assertEquals(1, ((JSONObject) client.post("login", account(b.getString("loginname"), b.getString("password")))).getInt("code"));
		assertEquals(0, ((JSONObject) client.post("login", account(b.getString("loginname"), "abc123"))).getInt("code"));
	}

	/** CardCollectDialog: user_getCardCollPrizeById pays for 20 cards of the day's kind and takes them. */
	@Test(timeout = 30000)
	public void cardCollectionPaysAndTakesTwentyCards() throws Exception {
		newPlayer(2, "易水");
		JSONObject data = newPlayer(3, "楚歌");
		int b = data.getJSONObject("user").getInt("id");
		// card_collect from the registration data is the card kind that collection counts today.
		int card = data.getInt("card_collect");
		// 21 copies are inserted; the prize takes 20, so 1 copy is left, as the count below
		// checks.
		for (int i = 0; i < 21; i++) {
			BaseService.set("insert into user_cards(user_id,card_id) values(" + b + "," + card + ")");
		}
		JSONObject userId = new JSONObject();
		userId.put("userId", b);
		JSONObject prize = (JSONObject) client.post("user_getCardCollPrizeById", userId);
		assertEquals(1, prize.getInt("lingqu"));
		assertEquals(50000, prize.getInt("exp"));
		assertEquals(50000, prize.getInt("mcoin"));
		assertEquals(10, prize.getInt("huizhang_3"));
		JSONObject u = user(b);
		assertEquals(50000, u.getInt("mcoin"));
		assertEquals(10, u.getInt("huizhang_3"));
		assertEquals(1, BaseService.getUniqueResult("select count(*) n from user_cards where user_id=" + b + " and card_id=" + card).getInt("n"));
		// After the payment, a login reports lingqu 1.
		assertEquals(1, login(data.getJSONObject("user")).getJSONObject("data").getInt("lingqu"));
	}

	/** CardCollectDialog: the collection prize is paid once, to the session's player, for twenty cards held. */
	@Test(timeout = 30000)
	public void cardCollectionPaysOnceAndOnlyForTwentyCards() throws Exception {
		JSONObject data = newPlayer(4, "唐棠");
		int a = data.getJSONObject("user").getInt("id");
		int card = data.getInt("card_collect");
		// a holds exactly 20 copies, which is enough; b, created next and owning the session,
		// holds only 19.
		for (int i = 0; i < 20; i++) {
			BaseService.set("insert into user_cards(user_id,card_id) values(" + a + "," + card + ")");
		}
		int b = newPlayer(0, "宋词").getJSONObject("user").getInt("id");
		for (int i = 0; i < 19; i++) {
			BaseService.set("insert into user_cards(user_id,card_id) values(" + b + "," + card + ")");
		}
		JSONObject userId = new JSONObject();
		userId.put("userId", a);
		// From b's session, a posted id of a pays nobody, and a's 20 cards are not taken.
		assertEquals(0, ((JSONObject) client.post("user_getCardCollPrizeById", userId)).getInt("mcoin"));
		assertEquals(0, user(a).getInt("mcoin"));
		assertEquals(0, user(b).getInt("mcoin"));
		assertEquals(20, BaseService.getUniqueResult("select count(*) n from user_cards where user_id=" + a + " and card_id=" + card).getInt("n"));

		login(data.getJSONObject("user"));
		// Once the session is a's, the first claim pays 50000 mcoin and the second pays 0.
		assertEquals(50000, ((JSONObject) client.post("user_getCardCollPrizeById", userId)).getInt("mcoin"));
		assertEquals(0, ((JSONObject) client.post("user_getCardCollPrizeById", userId)).getInt("mcoin"));
		assertEquals(50000, user(a).getInt("mcoin"));
		assertEquals(10, user(a).getInt("huizhang_3"));
	}
}
