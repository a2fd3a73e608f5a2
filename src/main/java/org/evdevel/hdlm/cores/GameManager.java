/*
 * Extends the engine's Game class and keeps the one built instance in a static field that other
 * classes read through getIntance. Regist and login check the trimmed input, showing a toast and
 * returning at the first failure. They then post a named request with a JSON body and route reply
 * code 0 or 1 to the caller's callback; on success they store the account in Singleton. Before the
 * first screen (MenuScreen) the loading atlas and a hidden Loading actor are set up, music is
 * chosen by screen type, and connection failures are handled with dialogs.
 */
package org.evdevel.hdlm.cores;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.Screen;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.handler.BridgeListener;
import com.evdevel.gdx.core.handler.Loading;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;
import com.evdevel.mina.client.Client;
import com.evdevel.refect.utils.ClassFind;

import java.util.Random;
import java.util.Set;

import org.evdevel.hdlm.assets.LoadPubAssets;
import org.evdevel.hdlm.datas.UserData;
import org.evdevel.hdlm.dialogs.MessageDialog;
import org.evdevel.hdlm.drawables.Toast;
import org.evdevel.hdlm.interfaces.ILogin;
import org.evdevel.hdlm.interfaces.IQuickRegist;
import org.evdevel.hdlm.interfaces.IRegist;
import org.evdevel.hdlm.screens.CoreScreen;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.screens.MenuScreen;
import org.evdevel.hdlm.screens.UIScreen;
import org.evdevel.hdlm.utils.MinGanCi;
import org.evdevel.hdlm.utils.Singleton;

/**
 * 游戏管理器
 */
public class GameManager extends Game {
	/**
	 * Set only by the constructor, so it stays null until a GameManager is built; classes that
	 * read it when they load, such as Bag, need construction to happen first.
	 */
	private static GameManager intance;
	/**
	 * Created in initFirstAssets and released in dispose, so dispose relies on initFirstAssets
	 * having run.
	 */
	public TextureAtlas atlas_load;
	/**
	 * The disconnect dialog is built on the first showConnect call and reused after that.
	 */
	private MessageDialog mess;
	public GameManager(KeyBoardInterface keyboardInterface, BridgeListener bridgeListener) {
		super(keyboardInterface, bridgeListener);
		intance = this;
	}

	public static GameManager getIntance() {
		return intance;
	}

	/**
	 * 注册
	 * @param loginname  登录名
	 * @param pwd       密码
	 * @param repwd    重复密码
	 * @param extra      拓展字段
	 * @param callback   回调接口注册成功/注册失败
	 */
	public void Regist(String loginname, String pwd, String repwd,
			JSONObject extra, IRegist callback) {
		// Input is trimmed before any check, so "  bob " is validated and sent as "bob"; a null
		// argument throws NullPointerException here.
		String loginName = loginname.trim();
		String password = pwd.trim();
		String repeatPassword = repwd.trim();

		// The name must be non-empty, must pass the MinGanCi check, and must match the word
		// pattern, in that order.
		if (null != loginName && !"".equals(loginName)) {
			if (MinGanCi.isMinGan(loginName)) {
				Toast.makeText(Game.getIntance().upperStage,"用户名不能含有敏感词!").show();
				return;
			}
			else if (!loginName.matches("^\\w+$")) {
				Toast.makeText(Game.getIntance().upperStage,"登录名只能为英文、数字或者下划线!")
				.show();
				System.out.println("登录名只能为英文、数字或者下划线!");
				return;
			}
		} else {
			Toast.makeText(Game.getIntance().upperStage,"登录名不能为空!").show();
			System.out.println("登录名不能为空");
			return;
		}

		if (null != password && !"".equals(password)) {

		} else {
			Toast.makeText(Game.getIntance().upperStage,"密码不能为空!").show();
			System.out.println("密码不能为空！");
			return;
		}

		if (null != repeatPassword && !"".equals(repeatPassword)) {

		} else {
			Toast.makeText(Game.getIntance().upperStage,"重复密码不能为空!").show();
			System.out.println("重复密码不能为空！");
			return;
		}

		// Only the password is matched against the pattern; the repeat password is covered because
		// it must equal the password next.
		if (!password.matches("^\\w+$")) {
			Toast.makeText(Game.getIntance().upperStage,"密码只能为英文、数字或者下划线!")
			.show();
			System.out.println("密码只能为英文、数字或者下划线!");
			return;
		}

		if (!repeatPassword.equals(password)) {
			Toast.makeText(Game.getIntance().upperStage,"两次密码不一致！").show();
			System.out.println("两次密码不一致！");
			return;
		}

		// Only the trimmed name and password are sent, and extra is nested under "extra" only when
		// it is non-null.
		JSONObject object = new JSONObject();
		try {
			object.put("loginname", loginName);
			object.put("password", password);

			if (extra != null)
				object.put("extra", extra);
			// The reply replaces the request object, and its "code" picks the callback.
			object = (JSONObject) post("regist", object);
			// A code other than 0 or 1 calls no callback. Any exception, such as a missing "code"
			// or "data", is printed and swallowed, so no callback runs either.
			switch (object.getInt("code")) {
			case 0:
				// Credentials are stored before the callback runs, so the callback can already
				// read them from Singleton.
				Singleton.getIntance().setAccount(loginName, password);
				/**
				 * 注册成功
				 */
				callback.Regist_Success(object.getJSONObject("data"));
				break;
			case 1:
				/**
				 * 注册失败
				 */
				callback.Regist_Fail(object.getJSONObject("data"));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		atlas_load.dispose();
	}
	public Set<Class<?>> getClassSet() {
		// This package is scanned for the service classes handed to ClientNetService in
		// setController.
		return ClassFind.getClasses("com.evdevel.hdlm.services");
	}

	public String getSqliteDriver() {
		return "org.sqlite.JDBC";
	}
	public String getSqliteUrl() {
		// The relative path makes the SQLite JDBC driver open the file against the process working
		// directory.
		return "jdbc:sqlite:hdlm.db";
	}

	@Override
	protected void initFirstAssets() {
		super.initFirstAssets();
		atlas_load = new TextureAtlas(Gdx.files.internal("loading.pack"));
		// 显示Loading
		String xml = Constant.LOADING;
		// A non-empty Constant.LOADING builds the Loading from that XML; otherwise the default
		// Loading is used. Either way it starts hidden on prospectsStage.
		if (xml != null && !"".equals(xml)) {
			loading = Loading.create(xml);
		} else {
			loading = new Loading();
		}
		loading.setVisible(false);
		prospectsStage.addActor(loading);
	}
	@Override
	protected void initFirstScreen() {
		super.initFirstScreen();
		// showConnect calls this method again to return the player to MenuScreen.
		change(new MenuScreen(), LoadType.NODISS_LOAD, 0, true);
	}

	// 登陆
	public void login(String loginname, String pwd, ILogin callback) {
		String loginName = loginname.trim();
		String password = pwd.trim();

		// Login checks only that the fields are non-empty; it does not use Regist's pattern rules.
		if (null != loginName && !"".equals(loginName)) {

		} else {
			/**
			 * 登录名为空
			 */
			Toast.makeText(Game.getIntance().upperStage,"用户名不能为空!").show();
			return;
		}

		if (null != password && !"".equals(password)) {

		} else {
			/**
			 * 密码为空
			 */
			Toast.makeText(Game.getIntance().upperStage,"密码不能为空!").show();
			return;
		}

		// 组装请求数据
		JSONObject object = new JSONObject();
		try {
			object.put("loginname", loginName);
			object.put("password", password);
			// On code 0, data.user is mapped to UserData and stored with the credentials in
			// Singleton before Login_Success gets the whole data object.
			object = (JSONObject) post("login", object);
			switch (object.getInt("code")) {
			case 0:
				/**
				 * 登录成功
				 */
				UserData userData = Tools.getObjectByMap(object.getJSONObject("data").getJSONObject("user"), UserData.class);
				Singleton.getIntance().setUserData(userData);
				Singleton.getIntance().setAccount(loginName, password);
				callback.Login_Success(object.getJSONObject("data"));
				break;
			case 1:
				/**
				 * 登录失败
				 */
				callback.Login_Fail(object.getJSONObject("data"));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更多游戏
	 */
	public void moreGame() {

	}

	@Override
	public void onConnectFail() {
		Toast.makeText(upperStage,"网络无链接，请确定网络是否连通！").show();
	}

	/**
	 * 快速注册
	 */
	public void quickRegist(IQuickRegist callback) {
		JSONObject object = new JSONObject();
		try {
			// The request body is empty, and unlike Regist nothing is stored in Singleton on
			// success.
			object = (JSONObject) post("quickRegist", object);
			switch (object.getInt("code")) {
			case 0:
				/**
				 * 注册成功
				 */

				callback.QuickRegist_Success(object.getJSONObject("data"));
				break;
			case 1:
				/**
				 * 注册失败
				 */

				callback.QuickRegist_Fail(object.getJSONObject("data"));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public Client setController() {
		// The controller gets the SQLite driver, URL and service classes from the three getters
		// above.
		return new ClientNetService(getSqliteDriver(), getSqliteUrl(), getClassSet());
	}

	@Override
	public void setMusic(Screen scr, boolean isPlay) {
		// When isPlay is false the current track is left as it is.
		if (isPlay) {
			if (curMusic != null && curMusic.isPlaying()) {
				curMusic.stop();
			}
			// If the screen matches none of these types, curMusic keeps the track just stopped,
			// and the play below restarts it.
			if (scr instanceof MenuScreen) {
				curMusic = SkinFactory.getSkinFactory().getMusic(LoadPubAssets.denglu_bm);
			} else if ((scr instanceof HomeScreen) || (scr instanceof UIScreen)) {
				curMusic = SkinFactory.getSkinFactory().getMusic(LoadPubAssets.home_bm);
			} else if (scr instanceof CoreScreen) {
				// nextInt(4) returns 0 to 3, so each of the four tracks has an equal chance and
				// the default branch is never reached.
				switch (new Random().nextInt(4)) {
				case 0:
					curMusic = SkinFactory.getSkinFactory().getMusic(LoadPubAssets.zhandou1);
					break;
				case 1:
					curMusic = SkinFactory.getSkinFactory().getMusic(LoadPubAssets.zhandou2);
					break;
				case 2:
					curMusic = SkinFactory.getSkinFactory().getMusic(LoadPubAssets.zhandou3);
					break;
				case 3:
					curMusic = SkinFactory.getSkinFactory().getMusic(LoadPubAssets.zhandou4);
					break;
				default:
					break;
				}
			}
			if (curMusic != null) {
				// The volume is set before play so the track starts at the current level.
				curMusic.setVolume(getVolume());
				curMusic.play();
			}
		}
	}
	@Override
	public void showClose() {
		// The connection attempt runs through startThread. On failure the dialog, shown on the render
		// thread, offers a retry through showConnect, or exit.
		startThread(new Runnable() {
			@Override
			public void run() {
				if (!controller.connect("")) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							final MessageDialog dialog = MessageDialog.make("连接", "退出", "连接服务器失败请重试!");
							dialog.setLeftClickListener(new SingleClickListener() {

								@Override
								public void onClick(InputEvent event, float x, float y) {
									// The left button does not reconnect by itself: showConnect
									// shows the disconnect dialog, whose button reloads the first
									// screen.
									showConnect();
								}
							});
							dialog.show(getScreen().getStage(1));
							System.out.println("链接失败");
							dialog.setRightClickListener(new SingleClickListener() {

								@Override
								public void onClick(InputEvent event, float x, float y) {
									Gdx.app.exit();
								}
							});
						}
					});
				}
			}
		});
	}
	@Override
	public void showConnect() {
		if(mess == null)
			mess = MessageDialog.make("确定", null, "网络断开，请重新登录!");
		// The dialog goes on stage 1 of the current screen, and the listener is set again on every
		// call.
		mess.show(getScreen().getStage(1));
		mess.setLeftClickListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// initFirstScreen also reruns super.initFirstScreen before switching to
				// MenuScreen.
				GameManager.getIntance().initFirstScreen();
			}
		});
	}
	@Override
	public void showToast(String info) {
		// General toasts go to prospectsStage, while the validation toasts above use upperStage.
		Toast.makeText(prospectsStage, info).show();
	}
	@Override
	public void tick(float deltaTime) {

	}
}
