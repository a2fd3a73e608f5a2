/*
 * Gives each test class a client talking to the game's services over a freshly built hdlm.db.
 * connect first takes every player offline, then deletes the file, has Dao create the tables again
 * and starts a Client on the same SQLite URL with every class of the services package. newPlayer
 * chains the three posts a real player sends, so the subclasses start from a logged-in account.
 */
package com.evdevel.hdlm;

import atg.taglib.json.util.JSONObject;

import com.evdevel.hdlm.services.BaseService;
import com.evdevel.mina.client.Client;
import com.evdevel.refect.utils.ClassFind;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.evdevel.hdlm.utils.Dao;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * A client and server joined as GameManager.setController() joins them, over a fresh hdlm.db.
 */
public abstract class ClientTestBase {
	protected static Client client;

	@BeforeClass
	public static void connect() throws Exception {
		// A class run earlier may have left players online, and their writes would reach the new
		// file.
		offline();
		new File("hdlm.db").delete();
		new Dao().initDatabase();
		client = new Client("org.sqlite.JDBC", "jdbc:sqlite:hdlm.db",
				ClassFind.getClasses("com.evdevel.hdlm.services"));
		client.connect("");
	}

	/**
	 * The server's daily and stamina threads write for each player still online: all go offline,
	 * and the last write ends, so that nothing writes while hdlm.db is made anew.
	 */
	@AfterClass
	public static void offline() throws Exception {
		// idHRequestMapping is private and static, so it is reached by reflection and read with
		// get(null).
		Field online = BaseService.class.getDeclaredField("idHRequestMapping");
		online.setAccessible(true);
		((Map<?, ?>) online.get(null)).clear();
		// A fixed one-second wait rather than a handshake: the threads get that long to finish a
		// write they have already started.
		Thread.sleep(1000);
	}

	protected static JSONObject account(String loginname, String password) throws Exception {
		JSONObject object = new JSONObject();
		object.put("loginname", loginname);
		object.put("password", password);
		return object;
	}

	/**
	 * Quick registration, role choice and login, as MenuScreen and SelectRoleDialog post them.
	 * @return the login reply's data: user, cards, card_collect, lingqu
	 */
	protected static JSONObject newPlayer(int role, String nickname) throws Exception {
		// quickRegist makes up the login name and password and returns them in data, and the login
		// below reuses them.
		JSONObject user = ((JSONObject) client.post("quickRegist", new JSONObject())).getJSONObject("data");
		JSONObject object = new JSONObject();
		object.put("role", role);
		object.put("nickname", nickname);
		object.put("user", user);
		// The selectRole reply is not checked; a failure would only show at login or in a later
		// assertion.
		client.post("selectRole", object);
		JSONObject login = (JSONObject) client.post("login",
				account(user.getString("loginname"), user.getString("password")));
		return login.getJSONObject("data");
	}
}
