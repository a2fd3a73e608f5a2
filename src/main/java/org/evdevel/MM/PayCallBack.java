/*
 * Turns a paid paycode into a goods id and sends it to the server under the command yidongjifei.
 */
package org.evdevel.MM;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import org.evdevel.hdlm.cores.GameManager;

/**
 * 支付成功后把订单发给服务器（yidongjifei），两个启动共用
 */
public class PayCallBack {
	/**
	 * The goods that PAYCODE_01 to PAYCODE_10 buy, as ChongzhiAdapter and ShopAdapter give them.
	 */
	private static final int[] GOODS_IDS = { 300, 278, 276, 280, 289, 290, 279, 299, 301, 302 };

	public static void payCallBack(String paycode) {
		JSONObject obj = new JSONObject();
		try {
			// The number after the prefix counts from 1: "PAYCODE_03" gives index 2, goods 276.
			// Another prefix or a number outside 1..10 throws an exception this method does not
			// catch.
			obj.put("goods_id", GOODS_IDS[Integer.parseInt(paycode.substring("PAYCODE_".length())) - 1]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GameManager.getIntance().send("yidongjifei", obj);
	}
}
