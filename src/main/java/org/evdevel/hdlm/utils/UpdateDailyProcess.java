/*
 * Packs a daily counter update into JSON and hands it to GameManager's send under the command
 * updateDaily. The send sits inside the try, so a JSONException while filling the object is
 * printed and the update is dropped.
 */
package org.evdevel.hdlm.utils;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import org.evdevel.hdlm.cores.GameManager;

/**
 * 每日任务进度
 */
public class UpdateDailyProcess {
	/**
	 * Adds num to the daily counter of type (UserService.updateDaily: 1 arena win, 2 tower
	 * floor, 3/4/5 green/blue/purple badges, 6 stage, 7 elite stage, 9 friend PK). It is sent
	 * without waiting for the reply, so it never blocks the caller.
	 */
	public static void update(int type, int num) {
		JSONObject daily = new JSONObject();
		try {
			daily.put("type", type);
			daily.put("num", num);
			GameManager.getIntance().send("updateDaily", daily);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
