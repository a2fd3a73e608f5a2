/*
 * Request handlers for registration, login, role choice and going offline. Each answers on its own
 * command name with JSON holding code (0 success, 1 failure) and data. Login stores the user row
 * on the request under curuser and maps the user id to a push-only HRequset on the session. The
 * registration paths share newUser. offline and session close remove the push mapping through
 * BaseService helpers.
 */
package com.evdevel.hdlm.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SessionClose;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

import java.util.Random;

/**
 * 注册、登录、选择角色、下线
 */
@Service
public class LoginService extends BaseService {
	// 其他玩家可见的用户列 (竞技场列表)
	public static String userSql = "id,nickname,lev,profession,zhanli,jjc";
	// 角色 0-4 对应的英雄卡牌
	private static int[] roleCards = { 3, 1, 10, 8, 6 };

	@Request("login")
	public void login(@HReq HRequset request, @SrcParam JSONObject src) {
		JSONObject result = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			JSONArray users = get("select * from user where loginname=? and password=?",
					src.getString("loginname"), src.getString("password"));
			if (users.size() > 0) {
				JSONObject user = users.getJSONObject(0);
				int id = user.getInt("id");
				request.setAttribute("curuser", user);
				// 推送用的请求不带指令id
				idHRequestMapping.put(id, new HRequset(request.getSession()));
				data.put("user", user);
				data.put("cards", get("select * from user_cards where user_id=?", id));
				// Reads the card_collect row with id 1, so every user gets the same card id.
				data.put("card_collect", getUniqueResult("select card_id from card_collect where id=1").getInt("card_id"));
				// Expects the user to have a shouji_huodong row and reads its first lingqu.
				data.put("lingqu", get("select lingqu from shouji_huodong where user_id=?", id).getJSONObject(0).getInt("lingqu"));
				result.put("code", 0);
			} else {
				data.put("info", "用户名或密码错误!");
				result.put("code", 1);
			}
			result.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent in every case; after a JSONException the result may lack code or data.
		request.response("login", result);
	}

	@Request("regist")
	public void regist(@HReq HRequset request, @SrcParam JSONObject src) {
		try {
			String loginname = src.getString("loginname");
			// A taken loginname answers code 1 with a message and inserts nothing.
			if (get("select id from user where loginname=?", loginname).size() > 0) {
				JSONObject data = new JSONObject();
				data.put("info", "用户名已存在!");
				JSONObject result = new JSONObject();
				result.put("code", 1);
				result.put("data", data);
				request.response("regist", result);
			} else {
				request.response("regist", newUser(loginname, src.getString("password")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("quickRegist")
	public void quickRegist(@HReq HRequset request) {
		// The password has six digits, from 100000 to 999999.
		String password = String.valueOf(100000 + new Random().nextInt(900000));
		try {
			// The login name is "hd" followed by the current time in milliseconds, and is returned
			// with the password in the response.
			request.response("quickRegist", newUser("hd" + System.currentTimeMillis(), password));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 新建用户, 竞技场名次排在最后
	private JSONObject newUser(String loginname, String password) throws JSONException {
		JSONObject result = new JSONObject();
		JSONObject data = new JSONObject();
		// jjc is one past the current maximum, so with max 250 the new row gets 251; in an empty
		// table ifnull gives 1.
		int id = insert("insert into user(loginname,password,jjc) select ?,?,ifnull(max(jjc),0)+1 from user",
				loginname, password);
		// The id from insert is the success test; 0 or less answers code 1.
		if (id > 0) {
			data.put("id", id);
			data.put("loginname", loginname);
			data.put("password", password);
			result.put("code", 0);
		} else {
			data.put("info", "注册失败!");
			result.put("code", 1);
		}
		result.put("data", data);
		return result;
	}

	@Request("selectRole")
	public void selectRole(@HReq HRequset request, @SrcParam JSONObject src) {
		JSONObject result = new JSONObject();
		try {
			// Credentials are checked again, from the user object in src.
			JSONObject user = src.getJSONObject("user");
			JSONArray users = get("select id from user where loginname=? and password=?",
					user.getString("loginname"), user.getString("password"));
			if (users.size() > 0) {
				int id = users.getJSONObject(0).getInt("id");
				// The role index 0-4 picks the card id stored as profession, so role 2 stores 10.
				int profession = roleCards[src.getInt("role")];
				set("update user set nickname=?,profession=? where id=?", src.getString("nickname"), profession, id);
				// 英雄卡牌上阵在中间的位置
				insert("insert into user_cards(user_id,card_id,card_position) values(?,?,5)", id, profession);
				result.put("code", 0);
			} else {
				result.put("code", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Code 1 when the credentials match no user.
		request.response("selectRole", result);
	}

	@Request("offline")
	public void offline(@HReq HRequset request) {
		sessionClose(request);
	}

	@Override
	@SessionClose
	public void sessionClose(HRequset request) {
		// Only sessions that logged in have a current user, and only those have a mapping to
		// remove.
		if (getCurrentJsonObject(request) != null) {
			idHRequestMapping.remove(getUser_id(request));
		}
	}
}
