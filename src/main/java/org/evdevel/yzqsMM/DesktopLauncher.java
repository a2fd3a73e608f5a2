/*
 * Starts the game on the desktop and serves as its platform bridge. Data calls go to a local Dao,
 * toasts go through the render thread, payment always fails without reaching the server, and text
 * input uses libGDX's text input dialog through the nested keyboard class.
 */
package org.evdevel.yzqsMM;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.handler.BridgeListener;
import com.evdevel.gdx.core.interfaces.Editable;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;

import java.util.Map;

import org.evdevel.MM.PayCallBack;
import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Dao;

/**
 * 桌面启动
 */
public class DesktopLauncher implements BridgeListener {
	/**
	 * Made with the launcher, so the SQLite driver is loaded before GameManager can ask for data.
	 */
	private Dao dao = new Dao();

	public static void main(String[] args) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "hdlm";
		cfg.width = Constant.BASE_WIDTH;
		cfg.height = Constant.BASE_HEIGHT;
		// The same launcher class is passed as the bridge, so GameManager's platform calls come
		// back to it.
		new LwjglApplication(new GameManager(new DesktopKeyBoard(), new DesktopLauncher()), cfg);
	}

	@Override
	public void initDatabase() {
		dao.initDatabase();
	}

	@Override
	public void exitGame() {
		Gdx.app.exit();
	}

	@Override
	public Map getMapForJson(String sql, String keyColumn, Class<?> keyType) throws JSONException {
		return dao.getMapForJson(sql, keyColumn, keyType);
	}

	@Override
	public JSONArray getJson(String sql) {
		return dao.getJson(sql);
	}

	/**
	 * 桌面没有计费SDK，订单总是未支付
	 */
	@Override
	public void pay(String paycode) {
		// Never calls payCallBack, so a desktop purchase never reaches the server.
		showToast("支付未完成");
	}

	@Override
	public void payCallBack(String paycode) {
		PayCallBack.payCallBack(paycode);
	}

	@Override
	public void showToast(final String msg) {
		// Posted so the toast runs on the render thread whichever thread asks.
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				GameManager.getIntance().showToast(msg);
			}
		});
	}

	@Override
	public void updateMoney() {
		// Unlike showToast this runs on the caller's thread.
		HomeScreen.getInstance().update();
	}

	/**
	 * 点击输入框时弹出系统输入窗口，输入的文字提交给输入框
	 */
	static class DesktopKeyBoard implements KeyBoardInterface {
		/**
		 * Holds the last committed text; it starts empty.
		 */
		private String value = "";

		@Override
		public String getValue() {
			return value;
		}

		@Override
		public void setHit(String str) {
		}

		@Override
		public void setPassword(boolean b) {
		}

		@Override
		public void setValue(String text) {
			value = text;
		}

		@Override
		public void show(final Editable editable) {
			// A null hint or value is passed as an empty string.
			Gdx.input.getTextInput(new TextInputListener() {
				public void input(String text) {
					// Cut to the field's limit: with max 8, "abcdefghij" becomes "abcdefgh".
					if (text.length() > editable.getMaxLength()) {
						text = text.substring(0, editable.getMaxLength());
					}
					value = text;
					editable.commit(value);
				}

				// Cancel leaves both the stored value and the field as they were.
				public void canceled() {
				}
			}, editable.getHint() == null ? "" : editable.getHint(), editable.getValue() == null ? "" : editable.getValue());
		}

		@Override
		public void show(boolean b) {
		}
	}
}
