/*
 * Hosts the game in an Android activity and answers its bridge calls. onCreate puts the game view
 * and an EditInterface in one FrameLayout, then starts billing behind a progress dialog: Purchase
 * is initialised with an IAPListener, which, like its IAPHandler, is given this activity. Database
 * calls go straight to the Dao. pay, showToast and dismissProgressDialog post their work with
 * runOnUiThread, so the game can call them from its own thread; updateMoney and payCallBack run on
 * the caller's thread.
 */
package org.evdevel.yzqsMM;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.evdevel.gdx.core.handler.BridgeListener;
import com.evdevel.libgdx.android.interfaces.EditInterface;

import java.util.Map;

import mm.purchasesdk.Purchase;

import org.evdevel.MM.IAPHandler;
import org.evdevel.MM.IAPListener;
import org.evdevel.MM.PayCallBack;
import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Dao;

/**
 * Android启动
 */
public class MainActivity extends AndroidApplication implements BridgeListener {
	private Dao dao = new Dao();
	/**
	 * Set in onCreate and shared by init and every later order, so pay only works once onCreate
	 * has run.
	 */
	private Purchase purchase;
	private IAPListener listener;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The text field lies over the game's view, so it sees the touches and can raise the keyboard.
		EditInterface editInterface = new EditInterface(this);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(initializeForView(new GameManager(editInterface, this), false));
		layout.addView(editInterface);
		setContentView(layout);

		progressDialog = new ProgressDialog(this);
		purchase = Purchase.getInstance();
		listener = new IAPListener(this, new IAPHandler(this));
		// The dialog stays up until dismissProgressDialog is called, and nothing in this class
		// calls it.
		showProgressDialog("正在初始化计费...");
		purchase.init(this, listener);
	}

	private void showProgressDialog(String msg) {
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				// The isShowing check makes a repeated dismiss do nothing.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void initDatabase() {
		dao.initDatabase();
	}

	@Override
	public void exitGame() {
		exit();
	}

	@Override
	public Map getMapForJson(String sql, String keyColumn, Class<?> keyType) throws JSONException {
		return dao.getMapForJson(sql, keyColumn, keyType);
	}

	@Override
	public JSONArray getJson(String sql) {
		return dao.getJson(sql);
	}

	@Override
	public void pay(final String paycode) {
		runOnUiThread(new Runnable() {
			public void run() {
				showProgressDialog("正在订购...");
				purchase.order(MainActivity.this, paycode, listener);
			}
		});
	}

	@Override
	public void payCallBack(String paycode) {
		PayCallBack.payCallBack(paycode);
	}

	@Override
	public void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void updateMoney() {
		HomeScreen.getInstance().update();
	}
}
