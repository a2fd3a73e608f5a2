/*
 * Drives the game's real entry path with no graphics, in the order the menu and role dialog use
 * it. A proxy Gdx.app provides only Preferences, which are kept in a file. The database is
 * initialized, then the controller is created and connected. After that come quick registration,
 * role choice and login, with GameManager reporting back through this class's ILogin and
 * IQuickRegist callbacks. The second test swaps in a client whose connect fails and checks that
 * showClose hands exactly one Runnable to the render thread.
 */
package org.evdevel.hdlm.cores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.evdevel.mina.client.Client;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.evdevel.hdlm.interfaces.ILogin;
import org.evdevel.hdlm.interfaces.IQuickRegist;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.yzqsMM.DesktopLauncher;
import org.junit.Test;

/**
 * 进入游戏 as MenuScreen and SelectRoleDialog drive it, through GameManager's own client and
 * server over a fresh hdlm.db, and the dialog of a failed connection; no graphics are started.
 */
public class GameManagerTest implements ILogin, IQuickRegist {
	/**
	 * Set by the success callbacks, so that assertions can read what GameManager delivered.
	 */
	private JSONObject registered, loggedIn;

	public void Login_Success(JSONObject data) {
		loggedIn = data;
	}

	public void Login_Fail(JSONObject data) {
	}

	public void QuickRegist_Success(JSONObject data) {
		registered = data;
	}

	public void QuickRegist_Fail(JSONObject data) {
	}

	@Test(timeout = 60000)
	public void quickRegistRoleAndLoginWithSavedAccount() throws Exception {
		// Removes the database and the prefs file, so that registration starts from nothing and
		// the saved account comes only from this run.
		new File("hdlm.db").delete();
		final FileHandle prefsFile = new FileHandle(new File("hdlm-prefs").getAbsoluteFile());
		prefsFile.delete();
		// The desktop's Gdx.app as far as the login needs it: its Preferences.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] { Application.class }, new InvocationHandler() {
					LwjglPreferences prefs = new LwjglPreferences(prefsFile);

					public Object invoke(Object proxy, Method method, Object[] args) {
						// Every other Application method returns null, which is enough as long as
						// the login path calls only getPreferences.
						return method.getName().equals("getPreferences") ? prefs : null;
					}
				});
		GameManager game = new GameManager(null, new DesktopLauncher());
		// The order matters: the database is set up, then the controller is created and connected,
		// before any post.
		game.bridgeListener.initDatabase();
		game.controller = game.setController();
		game.controller.connect("");

		game.quickRegist(this);
		// The callback has run by the time quickRegist returns.
		assertNotNull(registered);
		Singleton.getIntance().setAccount(registered.getString("loginname"), registered.getString("password"));

		JSONObject role = new JSONObject();
		role.put("role", 0);
		role.put("nickname", "林间风");
		role.put("user", registered);
		game.post("selectRole", role);
		// The account is read back from Singleton, as the dialog reads it.
		String[] account = Singleton.getIntance().getAccount();
		game.login(account[0], account[1], this);
		assertEquals("林间风", loggedIn.getJSONObject("user").getString("nickname"));
		assertEquals(1, loggedIn.getJSONArray("cards").size());
		// Singleton's user data is filled in by the login.
		assertEquals("林间风", Singleton.getIntance().getUserData().getNickname());

		// Started again: the account was saved, so 进入游戏 logs in with it.
		loggedIn = null;
		// New Preferences objects read the file afresh, just as a restart would see it.
		account = new String[] { new LwjglPreferences(prefsFile).getString("loginname"),
				new LwjglPreferences(prefsFile).getString("password") };
		game.login(account[0], account[1], this);
		assertEquals(registered.getString("loginname"), loggedIn.getJSONObject("user").getString("loginname"));
	}

	@Test(timeout = 60000)
	public void failedConnectionDialogIsLeftToTheRenderThread() throws Exception {
		// A thread-safe list, because postRunnable may be called from a thread other than the
		// test's.
		final List<Object> posted = new CopyOnWriteArrayList<Object>();
		// Gdx.app only records what is handed to the render thread, which never runs here.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] { Application.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("postRunnable"))
							posted.add(args[0]);
						return null;
					}
				});
		GameManager game = new GameManager(null, new DesktopLauncher());
		// A client whose connect always fails.
		game.controller = new Client(game.getSqliteDriver(), "jdbc:sqlite::memory:", new HashSet<Class<?>>()) {
			@Override
			public boolean connect(Object callBack) {
				return false;
			}
		};

		game.showClose();
		// Polls every 50 ms, up to 100 times (about 5 seconds), because the dialog may be posted
		// from another thread.
		for (int i = 0; i < 100 && posted.isEmpty(); i++)
			Thread.sleep(50);
		assertEquals(1, posted.size());
	}
}
