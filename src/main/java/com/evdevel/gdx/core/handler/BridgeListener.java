/*
 * Callbacks the game core makes outward. The host implements them for SQL queries, payment, toasts
 * and exit.
 */
package com.evdevel.gdx.core.handler;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;

import java.util.Map;

/**
 * What the game asks of the platform that starts it.
 */
public interface BridgeListener {
	void initDatabase();

	void exitGame();

	Map getMapForJson(String sql, String keyColumn, Class<?> keyType) throws JSONException;

	JSONArray getJson(String sql);

	void pay(String paycode);

	void payCallBack(String paycode);

	void showToast(String msg);

	void updateMoney();
}
