/*
 * Serves a game client's player requests: account sign-in rewards, friends, mail, chat, daily
 * counters, missions, tutorial steps, bag items and currency. Each @Request method reads the
 * calling player from the request through getCurrentJsonObject or getUser_id and builds SQL text
 * for the inherited get, set, insert, getCount and getUniqueResult helpers. It then replies
 * through request.response under a named key. Two pieces of shared state come from the base class:
 * idHRequestMapping, the online sessions keyed by user id, used for online flags and chat
 * delivery, and chatinfos, the public chat history. updateUserLev and updateHeroLev turn added
 * experience into a level and the experience left over inside that level.
 */
package com.evdevel.hdlm.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.hdlm.entitys.ChatRoom;
import com.evdevel.mina.handler.HRequset;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Service
public class UserService extends BaseService {

	// 转义 SQL 字符串字面量中的反斜杠和单引号
	private static String escapeSql(String value) {
		// A null value passes straight back, and string concatenation by callers then puts the
		// four letters null between the quotes.
		if (value == null) {
			return null;
		}
		// Each backslash is doubled and each single quote is doubled, so a'b\ becomes a''b\\.
		// Neither replacement adds characters the other one matches, so their order does not
		// change the result.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// 以反引号引用 SQL 标识符（列名）
	private static String quoteIdentifier(String name) {
		// An embedded backtick is doubled so the whole name stays one identifier: my`col becomes
		// `my``col`. A null name throws here.
		return "`" + name.replace("`", "``") + "`";
	}

	// 统计玩家拥有的英雄数量
	public int MengkeCount(int id) {
		// The id is an int, so only digits are concatenated into the query.
		return getCount("select count(*) from t_hero where user_id=" + id);
	}

	/**
	 * 更新道具
	 * @param good_code 道具编码
	 * @param user_id 用户id
	 * @param amount 增加的数量
	 * @return 背包记录id
	 */
	public int InsertOrUpdateEquip(String good_code, int user_id,int amount) {
		// Stays -1 when the JSON read below throws, because the exception is only printed.
		int res = -1;
		try {
			// An aggregate without GROUP BY always yields exactly one row, so getJSONObject(0)
			// exists even when nothing matches. The id column comes from one of the matched
			// unequipped rows.
			JSONArray rows = get("select count(*) count,id from t_bag where user_id=" + user_id
					+ " and goods_code='" + escapeSql(good_code) + "' and (hero_id=0 or ISNULL(hero_id))");
			int count = rows.getJSONObject(0).getInt("count");
			// Worked cases: a count of 0 or of 100 and above inserts a fresh stack holding amount.
			// A count from 1 to 99 adds amount to every matching unequipped row.
			if (count==0||count>=100) {//不存在或已达上限
				res = insert("insert into t_bag (user_id,goods_code,count) values (" + user_id + ",'" + escapeSql(good_code) + "',"+amount+")");

			} else {//存在
				set("update t_bag set count=count+"+amount+" where user_id=" + user_id + " and goods_code='" + escapeSql(good_code) + "' and (hero_id=0 or ISNULL(hero_id))");
				// Returns the id read by the count query, not an id produced by the update.
				res=rows.getJSONObject(0).getInt("id");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;

	}
	/**
	 * Returns 0 when the user row is missing or lev cannot be read, because the exception is
	 * swallowed.
	 */
	private int getLev(int id) {
		JSONArray array = get("select lev from user where id=" + id);
		int lev = 0;
		try {
			lev = array.getJSONObject(0).getInt("lev");
		} catch (Exception e) {
		}
		return lev;
	}

	@Request("abandon")
	public void abandon(@HReq HRequset request, @SrcParam JSONObject obj) {
		try {
			JSONObject result = new JSONObject();
			// The item id comes from the request body, and the owner always comes from the
			// session.
			int id = obj.getInt("id");
			// type为0时数量减一，否则直接删除
			boolean success = getUniqueResult("select * from bag where good_id=" + id + " and user_id=" + getUser_id(request)).getInt("type") == 0
					? set("update bag set count=count-1 where good_id=" + id + " and user_id=" + getUser_id(request))
					: set("delete from bag where good_id=" + id + " and user_id=" + getUser_id(request));
			// Code 0 means the chosen statement succeeded. Code 1 means set reported failure.
			if (success) {
				result.put("code", 0);
			} else {
				result.put("code", 1);
			}
			request.response("abandon", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("updateDaily")
	public void updateDaily(@HReq HRequset request, @SrcParam JSONObject object) {
		// The session's player row supplies the user id of the daily_process row.
		JSONObject obj = getCurrentJsonObject(request);
		try {
			String str= "";
			// Types 1 to 8 select columns m1 to m8, and type 9 selects m10. No type maps to m9.
			switch (object.getInt("type")) {
			case 1:
				str= "m1";
				break;
			case 2:
				str= "m2";
				break;
			case 3:
				str= "m3";
				break;
			case 4:
				str= "m4";
				break;
			case 5:
				str= "m5";
				break;
			case 6:
				str= "m6";
				break;
			case 7:
				str= "m7";
				break;
			case 8:
				str= "m8";
				break;
			case 9:
				str= "m10";
				break;
			default:
				break;
			}
			// num is added to the chosen column, and the reply is the boolean returned by set.
			request.response("updateDaily", set("update daily_process set "+str+" ="+str+"+" + object.getInt("num") + " where user_id=" + obj.getInt("id")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("signup")
	public void signup(@HReq HRequset re) {
		JSONObject user;
		int lasts = 0;
		boolean success = false;
		JSONObject obj = new JSONObject();
		JSONObject current = getCurrentJsonObject(re);
		try {
			// last holds an epoch-millisecond timestamp and lasts holds the consecutive-day
			// streak.
			user = get("select last,lasts from user where id=" + current.getInt("id") + " ").getJSONObject(0);
			Date last;
			// On the first sign-in the player is stamped with the current time, the streak is set
			// to 0 and 1000 mcoin is granted. last becomes now, so days below computes 0, neither
			// branch runs, and the reply carries lasts 1.
			if (user.getString("last") == null || user.getString("last").equals("")) {
				last = new Date();
				// The non-short-circuit & runs both updates, and success is true only if both
				// return true.
				success = set("update user set last=" + new Date().getTime() + " ,lasts=0 ,mcoin=mcoin+1000 where id=" + current.getInt("id")) & set("update daily_process set login=1 where user_id=?", current.getInt("id"));
				lasts = 1;
			} else {
				last = new Date(user.getLong("last"));
			}
			System.out.println("JKLJKLJKLJKLJKLJKLJKL " + last);
			// dateDiff counts whole 24-hour periods. A sign-in 30 hours after the last one gives 1
			// and continues the streak. 50 hours gives 2 and restarts it. Under 24 hours gives 0,
			// which changes nothing and replies success false with lasts 0.
			int days = dateDiff(new Date(), last);
			System.out.println("111111 :" + days);
			if (days > 1) {
				success = set("update user set last=" + new Date().getTime() + " ,lasts=0 ,mcoin=mcoin+1000 where id=" + current.getInt("id")) & set("update daily_process set login=1 where user_id=?", current.getInt("id"));
				lasts = 1;
			} else if (days == 1) {
				success = set("update user set last=" + new Date().getTime() + " ,lasts=lasts+1 ,mcoin=mcoin+(lasts+1)*1000 where id=" + current.getInt("id")) & set("update daily_process set login=1 where user_id=?", current.getInt("id"));
				// The reply's streak is the stored value plus one, read before the update ran.
				lasts = user.getInt("lasts") + 1;
			}
			obj.put("success", success);
			obj.put("lasts", lasts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		re.response("signup", obj);
	}

	/**
	 * 计算两天的相差
	 * @param one
	 * @param two
	 * @return
	 * @throws Exception
	 */
	public int dateDiff(Date one, Date two) throws Exception {
		// 86400000 is the number of milliseconds in a day. The difference is absolute and
		// truncated, so argument order does not matter and 47 hours gives 1.
		long diff = Math.abs(one.getTime() - two.getTime()) / 86400000;
		return (int) diff;
	}

	@Request("recfriend")
	public void recfriend(@HReq HRequset re) {

		JSONObject obj = getCurrentJsonObject(re);
		int id = 0;
		int lev = 0;
		try {
			// If the session row has no id, both id and lev stay 0 and the search runs around
			// level 0.
			id = obj.getInt("id");
			lev = getLev(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both bounds are exclusive, so level 10 matches levels 6 to 14. The caller is excluded,
		// and at most 5 rows come back.
		String sql = "select * from user where lev<" + (lev + 5) + " and lev>" + (lev - 5) + " and id" + "<>" + id + " limit 5";
		re.response("recfriend", getStatus(get(sql)));
	}

	// 判断 好友中是否在线
	private JSONArray getStatus(JSONArray friend) {
		// A fresh array is built. A row whose id cannot be read is printed and left out of the
		// result.
		JSONArray array = new JSONArray();
		for (int i = 0; i < friend.length(); i++) {
			try {
				JSONObject obj = friend.getJSONObject(i);
				int id = obj.getInt("id");
				// A player counts as online exactly when their user id is a key in the shared
				// session map.
				if (idHRequestMapping.containsKey(id)) {
					obj.put("status", true);
				} else {
					obj.put("status", false);
				}
				array.add(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	@Request("search")
	public void search(@HReq HRequset re, @SrcParam JSONObject obj) throws JSONException {

		// Quotes and backslashes are escaped, but % and _ typed by the user still act as LIKE
		// wildcards, so the search matches any nickname containing the text.
		String sql = "select * from user where nickname LIKE '%" + escapeSql(obj.getString("nickName")) + "%' ";
		re.response("search", getStatus(get(sql)));
	}

	@Request("updatePsw")
	public void updatePsw(@HReq HRequset re,@SrcParam String password){
			// The user id comes from the session. The reply key is success, and it carries set's
			// boolean.
			int id= this.getUser_id(re);
				try {
					re.response("success",set("update user set password='"+escapeSql(password)+"' where id="+id));
				} catch (Exception e) {
					e.printStackTrace();
				}

	}

	@Request("searchfriend")
	public void searchfriend(@HReq HRequset re, @SrcParam String nickname) {

		try {
			// Same match as search, but the nickname arrives as a bare string parameter. The reply
			// still uses the key search.
			String sql = "select * from user where nickname LIKE '%" + escapeSql(nickname) + "%'";
			re.response("search", getStatus(get(sql)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("myfriend")
	public void myfriend(@HReq HRequset re) throws Exception {
		JSONObject obj = getCurrentJsonObject(re);
		JSONArray array = new JSONArray();
		try {
			int id = obj.getInt("id");

			// Every user row is loaded and isFriend runs one count query per row, so the cost
			// grows with the whole user table.
			JSONArray users = get("select * from user ");
			for (int i = 0; i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);
				if (isFriend(id, user.getInt("id"))) {
					array.add(user);
				}
			}
			re.response("myfriend", getStatus(array));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断两个玩家是否是好友
	 * @param idMaster
	 * @param idSlave
	 * @return
	 * @throws Exception
	 */
	public boolean isFriend(int idMaster, int idSlave) throws Exception {
		// Both directions are checked, so a single friend row links the two players either way
		// round.
		int result = getCount("select count(*) rowCount from friend" + " where (my_id='" + idMaster + "' and your_id='" + idSlave + "')" + " or (my_id='" + idSlave + "' and your_id='" + idMaster + "')");
		return result > 0;
	}

	@Request("friend")
	public void friend(@HReq HRequset re, @SrcParam int index) {
		JSONObject obj = getCurrentJsonObject(re);
		JSONObject result = new JSONObject();
		try {
			int id = obj.getInt("id");
			// Friends and nearby players are returned together in one reply under friend and near.
			result.put("friend", getFriend(id));
			result.put("near", getNear(id));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		re.response("friend", result);
	}

	// 得到我的好友列表
	public JSONArray getFriend(int id) {
		// The derived table takes the other side of each friend row. For id 3 and a row with my_id
		// 7 and your_id 3, IF yields 7. The join to t_rank keeps only friends that have a rank
		// row, and friends are sorted by level, highest first.
		String sql = "SELECT `t_user`.id id,`t_user`.loginname loginname,`t_user`.nickname nickname,t_user.lev lev,t_rank.rank rank FROM t_user INNER JOIN (select IF(t_friend.my_id='"
				+ id + "',t_friend.your_id,t_friend.my_id) f_uuid FROM t_friend where t_friend.my_id='" + id
				+ "' or t_friend.your_id='" + id
				+ "')a ON a.f_uuid=`t_user`.id INNER JOIN t_rank where t_rank.user_id=a.f_uuid order by t_user.lev desc ";
		JSONArray array = get(sql);
		for (int i = 0; i < array.length(); i++) {
			try {
				// Each friend gets a menke field holding their hero count, which costs one extra
				// query per row.
				int count = MengkeCount(array.getJSONObject(i).getInt("id"));
				array.getJSONObject(i).put("menke", count);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	// 随机取附近的玩家
	public JSONArray getNear(int id) {
		// The three ? placeholders are all bound to id in order. The query takes up to 20 random
		// players within five levels either side, inclusive, who have a rank row, then re-sorts
		// them by level, highest first.
		JSONArray array = get("select c.* from (SELECT `t_user`.id id,`t_user`.loginname loginname,`t_user`.nickname nickname,t_user.lev lev,t_rank.rank rank FROM `t_user`,t_rank where t_user.lev"
				+ " BETWEEN (select lev from t_user where id=?)-5 and (select lev from t_user where id=?)+5 and t_user.id<>?"
				+ " and t_rank.user_id=t_user.id ORDER BY random() LIMIT 20)c ORDER BY c.lev desc", id, id, id);
		for (int i = 0; i < array.length(); i++) {
			try {
				int count = MengkeCount(array.getJSONObject(i).getInt("id"));
				array.getJSONObject(i).put("menke", count);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	@Request("sendemail")
	public void sendemail(@HReq HRequset re, @SrcParam JSONObject obj) {
		JSONObject current = getCurrentJsonObject(re);
		JSONObject obje = new JSONObject();
		try {
			int from = current.getInt("id");
			int to = obj.getInt("to");
			String title = obj.getString("title");
			String content = obj.getString("content");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			String time = sdf.format(new Date());
			// The insert is positional with no column list: null id, sender, recipient, title,
			// date and content must match the email table's column order.
			String sql = "insert into email values(null," + from + "," + to + ",'" + escapeSql(title) + "','" + time + "','" + escapeSql(content) + "')";
			obje.put("success", set(sql));
			re.response("sendemail", obje);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("deletemail")
	public void deletemail(@HReq HRequset re, @SrcParam JSONObject ob) {
		JSONObject obj = new JSONObject();
		try {
			// 只能删除发给自己的邮件, 真正删掉了才算成功
			if (get("delete from email where id=? and `to`=? returning id", ob.getInt("id"), getUser_id(re)).size() > 0) {
				// The reply key is spelled succuess, here and in delfriend, and it is kept exactly
				// as it stands.
				obj.put("succuess", true);
			} else {
				obj.put("succuess", false);
			}
			re.response("deletemail", obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("getemail")
	public void getemail(@HReq HRequset re) {
		JSONObject obj = getCurrentJsonObject(re);
		try {
			// The user join supplies the sender's nickname. Only mail addressed to the session
			// player is listed.
			String sql = "select `email`.`from`,`email`.id, `email`.title,`email`.date,`email`.content,`user`.nickname  from email , user where `email`.`to`="+obj.getInt("id")+ " and " + 
					"`user`.id=`email`.`from` ";

			re.response("getemail", get(sql));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("addfriend")
	public void addfriend(@HReq HRequset re, @SrcParam JSONObject obj) {
		JSONObject current = getCurrentJsonObject(re);
		JSONObject ob = new JSONObject();
		try {
			int my = current.getInt("id");
			int you = obj.getInt("you_id");
			// flags is 0 when the two are already friends, 1 when the insert worked, and 2 when it
			// failed. On an exception the reply is an empty object.
			if (isFriend(my, you)) {
				ob.put("flags", 0);
			} else {
				// Only one row is stored per pair, because isFriend has already checked both
				// directions.
				String sql = "insert into friend values(null,'" + my + "','" + you + "')";
				if (set(sql))
					ob.put("flags", 1);
				else
					ob.put("flags", 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		re.response("addfriend", ob);
	}

	@Request("delfriend")
	public void delfriend(@HReq HRequset re, @SrcParam JSONObject ob) {
		JSONObject obj = new JSONObject();
		try {
			// Both ids come from the request body rather than the session, and the row is deleted
			// whichever direction it was stored in.
			if (set("delete from friend where (my_id=" + ob.getInt("my_id") + " and your_id=" + ob.getInt("you_id") + ") or (my_id=" + ob.getInt("you_id") + " and your_id=" + ob.getInt("my_id") + ")")) {
				obj.put("succuess", true);
			} else {
				obj.put("succuess", false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		re.response("delfriend", obj);
	}

	@Request("getdaily")
	public void getdaily(@HReq HRequset re) {
		JSONObject obj = getCurrentJsonObject(re);
		try {
			String sql = "select * from daily_process where user_id=" + obj.getInt("id");
			JSONArray array = get(sql);
			// A player with no daily_process row gets an empty object instead of an error.
			if (array.length() > 0) {

				re.response("getdaily", array.getJSONObject(0));
			} else {
				re.response("getdaily", new JSONObject());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 由用户id得到用户身上的卡
	@Request("getcards")
	public void getcards(@HReq HRequset re) {
		JSONObject obj = getCurrentJsonObject(re);
		try {
			String sql = "select * from user_cards where user_id=" + obj.getInt("id");
			JSONArray array = get(sql);
			re.response("getcards", array);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("updatelev")
	public void updatelev(@HReq HRequset re, @SrcParam int lev) {
		JSONObject obj = getCurrentJsonObject(re);
		try {
			// The level is written exactly as sent by the client, with no range check.
			String sql = "update user set lev=" + lev + " where id=" + obj.getInt("id");
			re.response("updatelev", set(sql));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 新手教学: flag 0 进入教学, 1 跳过 (送卡牌和20个白色徽章)
	@Request("enterToTeach")
	public void enterToTeach(@HReq HRequset re, @SrcParam JSONObject src) {
		JSONObject result = new JSONObject();
		try {
			int user_id = getUser_id(re);
			// flag 0 starts the tutorial at step 1. Any other flag marks it finished with isteach
			// 0, sets huizhang_0 to 20 and grants the tutorial card.
			if (src.getInt("flag") == 0) {
				result.put("code", set("update user set isteach=1 where id=?", user_id) ? 0 : 1);
			} else {
				result.put("code", set("update user set isteach=0,huizhang_0=20 where id=?", user_id) ? 0 : 1);
				result.put("new", teachCard(user_id));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		re.response("enterToTeach", result);
	}

	// 完成教学步骤 step, 17 为最后一步; 第1步送卡牌, 第4步送20个白色徽章
	@Request("updateTeach")
	public void updateTeach(@HReq HRequset re, @SrcParam JSONObject src) {
		JSONObject result = new JSONObject();
		try {
			int user_id = getUser_id(re);
			int step = src.getInt("step");
			// isteach stores the next step to show, so step 5 stores 6. Step 17 stores 0, which is
			// the same value that marks a skipped tutorial as finished.
			result.put("code", set("update user set isteach=? where id=?", step == 17 ? 0 : step + 1, user_id) ? 0 : 1);
			if (step == 1) {
				result.put("new", teachCard(user_id));
			}
			// huizhang_0 is assigned 20 rather than increased by 20.
			if (step == 4) {
				set("update user set huizhang_0=20 where id=?", user_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		re.response("updateTeach", result);
	}

	// 新手教学送的卡牌 (待机)
	private JSONObject teachCard(int user_id) throws JSONException {
		// Card 11 is always granted. insert returns the new row id, which is used to read back the
		// full row for the reply.
		int id = insert("insert into user_cards(user_id,card_id) values(?,11)", user_id);
		return get("select * from user_cards where id=?", id).getJSONObject(0);
	}

	@Request("getchat")
	public void getchat(@HReq HRequset re, @SrcParam int your_id) {
		// Both directions of the conversation are selected, so messages from either side appear.
		re.response("getchat", get("SELECT * from t_chat where (my_id=" + getUser_id(re) + " and your_id=" + your_id + ") or (my_id=" + your_id + " and your_id=" + getUser_id(re) + ")"));
	}

	@Request("chat")
	public void chat(@HReq HRequset re, @SrcParam JSONObject json) {
		JSONObject message = new JSONObject();
		try {
			String user_name = json.getString("user_name");
			message.put("user_name", user_name);
			String content = json.getString("content");
			message.put("content", content);
			// The timestamp holds only the time of day, with no date.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String time = sdf.format(new Date());
			message.put("time", time);
			ChatRoom chatRoom = new ChatRoom();
			chatRoom.setName(user_name);
			chatRoom.setTime(time);
			chatRoom.setContent(content);
			// The message is stored in the shared history before the broadcast, and chatHistory
			// reads it from there.
			BaseService.chatinfos.add(chatRoom);
			// 广播给所有在线玩家
			for (int id : idHRequestMapping.keySet()) {
				HRequset online = idHRequestMapping.get(id);
				System.out.println("--------:" + online.getSession());
				online.response("chat", message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("chatHistory")
	public void chatHistory(@HReq HRequset re, @SrcParam int index) {
		try {
			List<ChatRoom> rooms = BaseService.chatinfos.getAllItems();
			JSONArray array = new JSONArray();
			for (ChatRoom room : rooms) {
				// History entries use the key name, while live chat messages use user_name.
				JSONObject obj = new JSONObject();
				obj.put("content", room.getContent());
				obj.put("name", room.getName());
				obj.put("time", room.getTime());
				array.put(obj);
			}
			re.response("chatHistory", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("friendchat")
	public void friendchat(@HReq HRequset re, @SrcParam JSONObject json) {
		JSONObject message = new JSONObject();
		JSONObject current = getCurrentJsonObject(re);
		try {
			String user_name = json.getString("user_name");
			message.put("user_name", user_name);
			String content = json.getString("content");
			message.put("content", content);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String time = sdf.format(new Date());
			message.put("time", time);
			ChatRoom chatRooms = new ChatRoom();
			chatRooms.setName(user_name);
			chatRooms.setTime(time);
			chatRooms.setContent(content);
			message.put("my_id", current.getInt("id"));
			// Delivery happens only after the message row is stored. now() is evaluated by the
			// database, not by this server.
			if (set("insert into t_chat values(null," + current.getInt("id") + "," + json.getInt("your_id") + ",'" + escapeSql(content) + "',now())")) {
				for (int id : idHRequestMapping.keySet()) {
					HRequset online = idHRequestMapping.get(id);
					// Each online session's player row is read to compare its id with the sender
					// and the recipient, so only those two receive the message.
					int onlineId = getCurrentJsonObject(online).getInt("id");
					if (onlineId == json.getInt("your_id") || onlineId == current.getInt("id")) {
						online.response("friendchat", message);
					}
					System.out.println(onlineId);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("getPataData")
	public void getPataData(@HReq HRequset re, @SrcParam JSONObject ob) {

		JSONObject obj = getCurrentJsonObject(re);
		JSONArray array = new JSONArray();
		try {
			int userId = obj.getInt("id");

			// Element 0 of the reply holds the global pata row and element 1 holds this player's
			// resets and challenges counters.
			array.add(getUniqueResult("select id,nickname,max(pata)as pata from user "));
			array.add(getUniqueResult("select resets,challenges from daily_process where user_id=" + userId));

			// pata_record is written after both reads, and the reply does not include it.
			if (ob.has("pata_record")) {
				set("update user set pata_record=" + ob.getInt("pata_record") + " where id=" + userId);
			}

			re.response("getPataData", array);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	@Request("reset")
	public void reset(@HReq HRequset re,@Param("diamend")int diamend) {
		JSONObject obj = getCurrentJsonObject(re);
		try {
			if(diamend==0){
				// A free reset decrements resets only while it is positive, and returning id
				// yields a row only then. The && stops pata from being cleared when no reset was
				// left.
				re.response("reset", get("update daily_process set resets=resets-1 where user_id=? and resets>0 returning id", obj.getInt("id")).size() > 0 && set("update user set pata=0 where id="+obj.getInt("id")));
			}else{
				JSONObject jsonObject = get("select hcoin from user where id="+obj.getInt("id")).getJSONObject(0);
				// A paid reset is refused for a negative price or one above the balance. For
				// example, hcoin 50 with diamend 80 replies false before any update runs.
				if(diamend<0 || jsonObject.getInt("hcoin")<diamend){
					re.response("reset", false);
				}else{
					re.response("reset", get("update daily_process set resets=resets-1 where user_id=? and resets>0 returning id", obj.getInt("id")).size() > 0 && set("update user set pata=0, hcoin=hcoin-"+diamend +" where id="+obj.getInt("id")));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Request("challenge")
	public void challenge(@HReq HRequset re) {
		JSONObject obj = getCurrentJsonObject(re);
		try {
			// Decrements the counter by one and replies with set's boolean.
			re.response("challenge", set("update daily_process set challenges=challenges-1 where user_id=" + obj.getInt("id")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("mission")
	public void mission(@HReq HRequset re) {
		JSONObject obj = getCurrentJsonObject(re);
		try {
			int id = obj.getInt("id");
			// For each class, this picks the lowest mission id the player has not completed. With
			// class missions 1, 2 and 3 and mission 1 done, mission 2 is returned.
			String sql = "SELECT id,name,condition,class,type,exp,jinbi,daoju FROM missions WHERE id in (SELECT MIN(id) FROM missions WHERE id not in (SELECT mission_id  FROM mission_complete WHERE user_id=" + id + ") GROUP BY class)";
			re.response("mission", get(sql));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("cardreward")
	public void cardreward(@HReq HRequset re, @SrcParam JSONObject json) {
		JSONObject current = getCurrentJsonObject(re);
		try {
			// jinbi
			String sql1 = "update user set mcoin=mcoin+" + json.getInt("jinbi") + " where id=" + current.getInt("id");
			String sql2 = "insert into mission_complete values(null," + current.getInt("id") + " ," + json.getInt("mission_id") + ") ";
			// The & runs both statements even if the coin update fails, so the completion row can
			// be stored without the coins.
			boolean success = set(sql1) & set(sql2);
			re.response("cardreward", success);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("expReward")
	public void expReward(@HReq HRequset re, @SrcParam JSONObject json) {
		JSONObject current = getCurrentJsonObject(re);
		try {
			String sql1 = "update user set exp=exp+" + json.getInt("exp") + " where id=" + current.getInt("id");
			boolean success = set(sql1);
			JSONArray array = get("select exp from user where id=" + current.getInt("id"));
			JSONObject obj = new JSONObject();
			obj.put("issuccess", success);
			// newexp holds the whole result array of the re-read, not a single number.
			obj.put("newexp", array);
			re.response("expReward", obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("cards5reward")
	public void cards5reward(@HReq HRequset re, @SrcParam JSONObject json) {
		JSONObject current = getCurrentJsonObject(re);
		try {
			// jinbi
			String sql1 = "update user set mcoin=mcoin+" + json.getInt("jinbi") + " where id=" + current.getInt("id");
			String sql2 = "insert into mission_complete values(null," + current.getInt("id") + " ," + json.getInt("mission_id") + ") ";
			// Same pairing as cardreward: coins plus a completion row, with both statements always
			// executed.
			boolean success = set(sql1) & set(sql2);
			JSONObject obj = new JSONObject();
			obj.put("success", success);
			re.response("cards5reward", obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("levupreward")
	public void levupreward(@HReq HRequset re, @SrcParam JSONObject json) {
		JSONObject current = getCurrentJsonObject(re);
		try {
			String sql = "update user set mcoin=mcoin+" + json.getInt("jinbi") + " where id=" + current.getInt("id");
			String sql1 = "insert into  mission_complete values(null," + current.getInt("id") + "," + json.getInt("mission_id") + ")";
			// Both statements run because of the non-short-circuit &.
			boolean success = set(sql) & set(sql1);
			JSONObject obj = new JSONObject();
			obj.put("success", success);
			re.response("levupreward", obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("shilianreward")
	public void shilianreward(@HReq HRequset re, @SrcParam JSONObject json) {
		JSONObject current = getCurrentJsonObject(re);
		try {
			String sql = "update user set mcoin=mcoin+" + json.getInt("jinbi") + " where id=" + current.getInt("id");
			String sql1 = "insert into  mission_complete values(null," + current.getInt("id") + "," + json.getInt("mission_id") + ")";

			boolean success = set(sql) & set(sql1);
			JSONObject obj = new JSONObject();
			// The reply key is spelled successs, with three s.
			obj.put("successs", success);
			re.response("shilianreward", obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("bossreward")
	public void bossreward(@HReq HRequset re, @SrcParam JSONObject ob) {
		JSONObject current = getCurrentJsonObject(re);
		try {
			String sql1 = "update user set exp=exp+" + ob.getInt("exp") + " where id=" + current.getInt("id");
			String sql2 = "insert into mission_complete values(null," + current.getInt("id") + " ," + ob.getInt("mission_id") + ") ";
			// This handler adds experience instead of coins, and still records the mission as
			// completed.
			boolean success = set(sql1) & set(sql2);
			JSONObject obj = new JSONObject();
			obj.put("success", success);
			re.response("bossreward", obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 购买物品
	 * @param re
	 * @param obj
	 */
	@Request("buyItem")
	public void buyItem(@HReq HRequset re, @SrcParam JSONObject obj) {
		try {
			String good_code = obj.getString("goods_code");
			int money = obj.getInt("money");
			// Any type above 1 is stored as 1 and the rest as 0. For example, type 3 becomes 1 and
			// type 1 becomes 0.
			int type = obj.getInt("type")>1?1:0;//大于1的属于装备
			JSONArray res = get("select * from bag where good_id='" + escapeSql(good_code) + "' and user_id=" + getUser_id(re));
			int messa = -1;
			// An existing row for the goods gets its count raised by one, and otherwise a row with
			// count 1 is inserted.
			if (res.size() > 0) {
				if (set("update bag set count=count+1 where good_id='" + escapeSql(good_code) + "' and user_id=" + getUser_id(re))) {
					messa = 1;
				}
			} else {
				messa = insert("insert into bag (user_id,good_id,count,type) values (" + getUser_id(re) + ",'" + escapeSql(good_code) + "',1,"+type+")") > 0 ? 1 : -1;
			}
			// hcoin is reduced by the client-sent price whatever the bag step returned, and code 0
			// needs both steps to succeed.
			boolean isSuccess = set("update user set hcoin=hcoin-" + money + " where id=" + getUser_id(re));
			JSONObject res1 = new JSONObject();
			if (messa == 1 && isSuccess) {
				res1.put("code", 0);
			} else
				res1.put("code", 1);
			re.response("buyItem", res1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加货币，gold为0 hcoin为1
	 * @param user_id
	 * @param obj
	 * @return
	 */
	public static boolean addMoney(int user_id, JSONObject obj) {
		// Static, so it is callable without an instance, which means set is static in the base
		// class. Any type other than 0 or 1 runs no update and returns false.
		boolean result = false;
		try {
			int type = obj.getInt("type");
			int money = obj.getInt("money");
			if (type == 0) {
				result = set("update t_user set mcoin=mcoin+" + money + " where id=" + user_id);
			} else if (type == 1) {
				result = set("update t_user set hcoin=hcoin+" + money + " where id=" + user_id);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return result;
	}

	@Request("money")
	public void money(@HReq HRequset requset,@SrcParam JSONObject obj){
		// Both the currency type and the amount come from the request body.
		requset.response("money", addMoney(getUser_id(requset), obj));
	}
	
	@Request("getMissionReward")
	public void getMissionReward(@HReq HRequset requset,@SrcParam JSONObject obj){
		requset.response("getMissionReward", get("select * from t_mission_reward where user_id="+getUser_id(requset)));
	}
	@Request("lingQuMissionReward")
	public void lingQuMissionReward(@HReq HRequset requset,@SrcParam JSONObject obj){
		JSONObject object;
		try {
			int id = obj.getInt("mission_id");
			// With no pending reward row, getJSONObject(0) throws, the exception is printed and no
			// reply is sent.
			object = get("select * from t_mission_reward where user_id="+getUser_id(requset)+" and mission_id="+id).getJSONObject(0);
			// Experience is applied first, and its result is not checked.
			updateUserLev(getUser_id(requset), object.getInt("mission_exp"));
			// The && deletes the reward row only after the coin credit succeeds, so a failed
			// credit leaves the reward claimable.
			if(set("update t_user set mcoin=mcoin+"+object.getInt("mission_mcoin")+" where id="+getUser_id(requset))&&set("delete from t_mission_reward where user_id="+getUser_id(requset)+" and mission_id="+id)){
				requset.response("lingQuMissionReward", 0);
			}else
				requset.response("lingQuMissionReward", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	//兵种升级
	@Request("getBingZhongLev")
	public void getBingZhongLev(@HReq HRequset requset,@SrcParam JSONObject obj){
		// t_bingzhong rows are keyed by the user id.
		requset.response("getBingZhongLev", get("select * from t_bingzhong where id="+getUser_id(requset)));
	}
	@Request("setBingZhongLev")
	public void setBingZhongLev(@HReq HRequset requset,@SrcParam JSONObject obj){
		try {
			// The column name comes from the client and is wrapped by quoteIdentifier before it is
			// used.
			String column = quoteIdentifier(obj.getString("bingzhong"));
			// The <39 guard caps each column at 39. Coins are deducted only when the first update
			// returns true, because && short-circuits.
			if(set("update t_bingzhong set "+column+"="+column+"+1 where id="+getUser_id(requset)+" and "+column+"<39")&&set("update t_user set mcoin=mcoin-"+obj.getInt("mcoin")+" where id="+getUser_id(requset))){
				requset.response("setBingZhongLev", 0);
			}else{
				requset.response("setBingZhongLev", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//主线任务
	@Request("setMissionStatus")
	public void setMissionStatus(@HReq HRequset requset,@SrcParam JSONObject obj){
		// Status 1 is written here. setNextMission resets it to 0, and setMissionComplete sets it
		// to 2.
		if(set("update t_user set mission_status=1 where id="+getUser_id(requset))){
			requset.response("setMissionStatus", 0);
		}else{
			requset.response("setMissionStatus", 1);
		}
	}
	@Request("setNextMission")
	public void setNextMission(@HReq HRequset requset,@SrcParam JSONObject obj){
		try {
			boolean isReward = true;
			// A reward row is inserted only once per mission and user. If it already exists,
			// isReward stays true.
			if(get("select * from t_mission_reward where mission_id="+obj.getInt("mission_id")+" and user_id="+getUser_id(requset)).size()==0)
				isReward  = set("insert into t_mission_reward VALUES(null,"+obj.getInt("mission_id")+","+obj.getInt("mission_exp")+
						","+obj.getInt("mission_mcoin")+","+getUser_id(requset)+")");
			// Below 95 the mission advances with status 0, so 94 becomes 95. A mission id of 95 or
			// above pins it at 95 with status 2.
			boolean isMissiond = obj.getInt("mission_id")<95?set("update t_user set mission_id=mission_id+1,mission_status=0 where id="+getUser_id(requset)+" and mission_id<95")
					:set("update t_user set mission_id=95,mission_status=2 where id="+getUser_id(requset));
			// The reply uses the setMissionStatus key, which setMissionComplete shares.
			if(isMissiond&&isReward)
				requset.response("setMissionStatus", 0);
			else{
				requset.response("setMissionStatus", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request("setMissionComplete")
	public void setMissionComplete(@HReq HRequset requset,@SrcParam JSONObject obj){
		if(set("update t_user set mission_status=2 where id="+getUser_id(requset))){
			requset.response("setMissionStatus", 0);
		}else{
			requset.response("setMissionStatus", 1);
		}
	}
	@Request("xiaohaoTili")
	public void xiaohaoTili(@HReq HRequset requset){
		JSONObject obj = getCurrentJsonObject(requset);
		try {
			// Each call subtracts a fixed 6 tili.
			requset.response("xiaohaoTili", set("update user set tili=tili-6 where id="+obj.getInt("id")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request("buzhen")
	public void buzhen(@HReq HRequset requset,@SrcParam JSONObject obj){
		try {
			JSONArray array = obj.getJSONArray("cardInfo");
			set("update user set zhanli ="+obj.getInt("user_zhanli")+" where id="+getUser_id(requset));
			updateCardsInfo(array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 更新卡的信息
	 * @param array
	 * @return
	 * @throws JSONException
	 */
	public boolean updateCardsInfo(JSONArray array) throws JSONException{
		// An empty array returns true without a query. Otherwise one CASE update covers all cards:
		// for ids 4 and 9 with positions 1 and 3 it builds CASE id WHEN 4 THEN 1 WHEN 9 THEN 3 END
		// where id in(4,9).
		if(array.size()>0) {
			String casestr = "";
			String ids = "" ;
			for (int i = 0; i < array.size(); i++) {
				JSONObject obj = array.getJSONObject(i);
				casestr += " WHEN "+obj.getInt("id") +" THEN "+obj.getInt("card_position");
				if(i==array.size()-1){
					ids += obj.getInt("id") ;
				}else{
					ids += obj.getInt("id") +",";
				}
			}
			return set("UPDATE user_cards SET card_position = CASE id "+casestr+" END "+" where id in("+ids+")");
		}
		return true;
	}
	/**
	 * 移动计费充值
	 * @param requset
	 * @param obj
	 * @throws JSONException
	 */
	@Request("yidongjifei")
	public void yidongjifei(@HReq HRequset requset,@SrcParam JSONObject obj) throws JSONException {
		// The id is read outside the try, so a failure here propagates through the method's throws
		// clause.
		int id = getCurrentJsonObject(requset).getInt("id");
		JSONObject object_root = new JSONObject();
		JSONObject object = new JSONObject();
		try {
			int goods_id = obj.getInt("goods_id");
			System.err.println("server  goodid = "+goods_id);
			// Results from set are not checked, so every listed goods_id replies code 0. An
			// unlisted id replies an empty root object.
			switch (goods_id) {
			case 276:
				set("insert into bag values (null,'276',1,"+id+",0)");
				object.put("type", "beibao");
				object.put("jinbilibao",1);
				object_root.put("code", 0);
				object_root.put("data", object);
				break;

			case 278:
				set("insert into bag values (null,'278',1,"+id+",2)");
				object.put("type", "beibao");
				object.put("tiliyaoji", 1);
				object_root.put("code", 0);
				object_root.put("data", object);
				break;
			case 279:
				set("insert into bag values (null,'279',1,"+id+",0)");
				object.put("type", "beibao");
				object.put("zisehuizhang", 10);
				object_root.put("code", 0);
				object_root.put("data", object);
				break;
			case 280:
				set("insert into bag values (null,'280',1,"+id+",0)");
				object.put("type", "beibao");
				object.put("lansehuizhang", 10);
				object_root.put("code", 0);
				object_root.put("data", object);
				break;
				//钻石
			case 289://60
				set("update user set hcoin=hcoin+60 where id="+id);
				object.put("type", "hcoin");
				object.put("val", 60);
				object_root.put("code", 0);
				object_root.put("data", object);
				break;
			case 290://100
				set("update user set hcoin=hcoin+100 where id="+id);
				object.put("type", "hcoin");
				object.put("val", 100);
				object_root.put("code", 0);
				object_root.put("data", object);
				break;
			case 299://180
				set("update user set hcoin=hcoin+180 where id="+id);
				object.put("type", "hcoin");
				object.put("val", 180);
				object_root.put("code", 0);
				object_root.put("data", object);
				break;
			case 300://1
				set("update user set hcoin=hcoin+1 where id="+id);
				object.put("type", "hcoin");
				object.put("val", 1);
				object_root.put("code", 0);
				object_root.put("data", object);
				break;
			case 301://230
				set("update user set hcoin=hcoin+230 where id="+id);
				object.put("type", "hcoin");
				object.put("val", 230);
				object_root.put("code", 0);
				object_root.put("data", object);
				break;
			case 302://300
				set("update user set hcoin=hcoin+300 where id="+id);
				object.put("type", "hcoin");
				object.put("val", 300);
				object_root.put("code", 0);
				object_root.put("data", object);
				break;
			default:
				break;
			}
			// The reply goes out under chongzhi, not under the request name.
			requset.response("chongzhi", object_root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 得到用户背包
	 * @param requset
	 */
	@Request("getBag")
	public void getBag(@HReq HRequset requset) {
		// Only type 0 and type 2 rows with a positive count are listed, so type 1 rows never
		// appear here.
		JSONArray arrayNonE = get("select id,good_id,count,user_id from bag where type=0 and user_id=" + getUser_id(requset)+" and count>0 ");
		JSONArray arrayDaoju = get("select id,good_id,count,user_id from bag where type=2 and user_id=" + getUser_id(requset)+" and count>0 ");
		JSONObject obj = new JSONObject();
		try {
			obj.put("arrayNonE", arrayNonE);
			obj.put("arrayDaoju", arrayDaoju);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requset.response("getBag", obj);
	}
	
	// 使用背包中的物品
	@Request("userBag")
	public void userBag(@HReq HRequset re,@SrcParam JSONObject obj) {
		JSONObject result = new JSONObject();
		try {

			// Despite its name, goods_id is matched against the bag's good_id and also selects the
			// effect below.
			int goods_id = obj.getInt("id");
			// 只有真正有这件物品(数量减掉了)才生效
			boolean isSuc = get("update bag set count=count-1 where good_id=? and user_id=? and count>0 returning id", goods_id, getUser_id(re)).size() > 0;
			if (isSuc) {
				switch (goods_id) {
				case 273:
					set("update user set exp=exp+5000 where id=" + getUser_id(re));
					break;
				case 274:
					// Adds 5 to an existing stack of goods 278, or creates a type 1 row with 5
					// when the player has none.
					JSONObject staminaPotions = getUniqueResult("select * from bag where good_id=278 and user_id=" + getUser_id(re));
					if (staminaPotions.has("count")) {
						set("update bag set count=count+5 where user_id=" + getUser_id(re) + " and good_id=278");
					} else {
						insert("insert into bag(good_id,count,user_id,type) values (278,5," + getUser_id(re) + ",1)");
					}
					break;
				case 275:
					// An existing stack of goods 273 grows by 10, while a missing one is created
					// with 5.
					JSONObject expPotions = getUniqueResult("select * from bag where good_id=273 and user_id=" + getUser_id(re));
					if (expPotions.has("count")) {
						set("update bag set count=count+10 where user_id=" + getUser_id(re) + " and good_id=273");
					} else {
						insert("insert into bag(good_id,count,user_id,type) values (273,5," + getUser_id(re) + ",1)");
					}
					break;
				case 276:
					set("update user set mcoin=mcoin+500000 where id=" + getUser_id(re));
					break;
				case 277:
					set("update user set huizhang_0=huizhang_0+100 where id=" + getUser_id(re));
					break;
				case 278:
					JSONObject user = getUniqueResult("select tili from user where id=" + getUser_id(re));
					// Below 250 tili adds 50, so 240 becomes 290. At 250 or above tili is set to
					// 300, so 260 becomes 300.
					if (user.getInt("tili") < 250) {
						set("update user set tili=tili+50 where id=" + getUser_id(re));
					} else {
						set("update user set tili=300 where id=" + getUser_id(re));
					}
					break;
				case 279:
					set("update user set huizhang_3=huizhang_3+100 where id=" + getUser_id(re));
					break;
				case 280:
					set("update user set huizhang_2=huizhang_2+100 where id=" + getUser_id(re));
					break;
				case 281:
					set("update user set huizhang_1=huizhang_1+100 where id=" + getUser_id(re));
					break;
				default:
					break;
				}

			}

			if (isSuc) {
				result.put("code", 0);
			} else {
				result.put("code", 1);
			}
			re.response("userBag", result);
		} catch (Exception e) {
			e.printStackTrace();
			// Even on failure a reply is sent with whatever result holds at that point, possibly
			// an empty object.
			re.response("userBag", result);
		}
	}
	
	@Request("user_getCardCollPrizeById")
	public void getCardCollPrizeById(@HReq HRequset requset) {
		int id = getUser_id(requset);
		// 未领取且持有20张收集卡时才发奖: 先标记领取, 标记成功才发奖并收走卡牌
		boolean ok = get("update shouji_huodong set lingqu=1 where user_id=? and lingqu=0 and (select count(*) from user_cards where card_id=(select card_id from card_collect where id=1) and user_id=?)>=20 returning id", id, id).size() > 0;
		if (ok) {
			set("update user set exp=exp+50000,mcoin=mcoin+50000,huizhang_3=huizhang_3+10 where id="+id);
			set("delete from user_cards where id in (select id from user_cards where card_id=(select card_id from card_collect where id=1) and user_id = "+id+"  limit 20)");
		}
		// lingqu is always reported as 1, and the amounts are 0 when the update above matched no
		// row.
		JSONObject object = new JSONObject();
		try {
			object.put("lingqu", 1);
			object.put("exp", ok ? 50000 : 0);
			object.put("mcoin", ok ? 50000 : 0);
			object.put("huizhang_3", ok ? 10 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requset.response("user_getCardCollPrizeById", object);
	}
	/**
	 * 收集首充奖励
	 * @param requset
	 * @param userId
	 */
	@Request("user_getFirstRechargePrizeById")
	public void getFirstRechargePrizeById(@HReq HRequset requset,@Param("userId")int userId) {
		// The target user comes from the userId parameter rather than the session, and the reply
		// is set's boolean.
		requset.response("user_getFirstRechargePrizeById", set("update user set huizhang_3=huizhang_3+20,huizhang_2=huizhang_2+88,mcoin=mcoin+300000 where id="+userId));
	}
	
		@Request("useEquip")
		public void useEquip(@HReq HRequset re, @SrcParam JSONObject object) {
			try {
				int type = object.getInt("type");
				boolean isDelete = object.getBoolean("isDelete");
				int bag_id = object.getInt("bag_id");
				boolean isDele = true;
				// isDelete removes the bag row, and otherwise its count drops by one.
				if (isDelete) {
					isDele = set("delete from t_bag where id=" + bag_id);
				} else {
					isDele = set("update t_bag set count=count-1 where id=" + bag_id);
				}
				boolean flag = false;
				// Only type 5 sets flag, so any other type replies 1 even after the bag row was
				// changed. With the two updates, tili 160 becomes 200 and tili 100 becomes 150.
				switch (type) {
				case 5:// 体力药剂
					// 先把150以上的补满到200, 再给其余的加50; 反过来的话加完50的又会被补到200
					flag=set("update t_user set tili=200 where id="+getUser_id(re)+" and tili>150");
					set("update t_user set tili=tili+50 where id="+getUser_id(re)+" and tili<=150");
					break;

				default:
					break;
				}
				if (isDele&&flag) {
					re.response("useEquip", 0);
				} else {
					re.response("useEquip", 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	@Request("deleteBag")
	public void deleteBag(@HReq HRequset re, @Param("bag_id") int id, @Param("isDelete") boolean isDelete) {
		boolean isDele = true;
		if (isDelete) {
			// Same removal rule as useEquip, with the reply mess 0 on success and 1 on failure.
			isDele = set("delete from t_bag where id=" + id);
		} else {
			isDele = set("update t_bag set count=count-1 where id=" + id);
		}

		try {
			if (isDele) {
				re.response("deleteBag", new JSONObject().put("mess", 0));
			} else {
				re.response("deleteBag", new JSONObject().put("mess", 1));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 升级
	 * @param userId
	 * @param addExp
	 * @return
	 */
	public boolean updateUserLev(int userId, float addExp) {
		boolean success = false;
		try {
			JSONObject row = get("select lev,exp from user where id=" + userId).getJSONObject(0);
			// The total is the current exp plus the added exp plus the exp needed to reach the
			// current level, which is (lev-1)²·100. For lev 3, exp 250 and 700 added, the total is
			// 250+700+400=1350.
			float z_exp = row.getInt("exp") + addExp + ((row.getInt("lev") - 1) * (row.getInt("lev") - 1) * 100);
			// The level is floor(sqrt(total/100))+1. A total of 1350 gives floor(3.67)+1=4.
			int _level = (int) Math.floor(Math.sqrt(z_exp / 100.f)) + 1;
			// The stored exp is the remainder above the new level's threshold: 1350-(3²·100)=450.
			success = set("update user set lev=" + _level + ",exp=" + ((int) z_exp - (_level - 1) * (_level - 1) * 100) + " where id=" + userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	public boolean updateHeroLev(int heroId, float addExp) {
		boolean success = false;
		try {
			JSONObject row = get("select lev,exp from t_hero where id=" + heroId).getJSONObject(0);
			// Same formula as updateUserLev, applied to a hero row in t_hero.
			float z_exp = row.getInt("exp") + addExp + ((row.getInt("lev") - 1) * (row.getInt("lev") - 1) * 100);
			int _level = (int) Math.floor(Math.sqrt(z_exp / 100.f)) + 1;
			success = set("update t_hero set lev=" + _level + ",exp=" + ((int) z_exp - (_level - 1) * (_level - 1) * 100) + " where id=" + heroId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	
}
