/*
 * Buys an item from the shop. The player's local balance in the chosen currency is checked first:
 * type 0 uses mcoin and any other type uses hcoin. The "buyItem" request is then posted on a
 * background thread through GameManager. Handling of the reply moves back to the libGDX render
 * thread, where the balance is updated and ShopInterface.buySuccess is called. A low balance shows
 * a toast and sends no request.
 */
package org.evdevel.hdlm.interfaces;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.evdevel.Exception.TimeroutException;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.utils.Singleton;

/** 商店 
 *
 */
public class Shop{
	/** 购买物品 */
	public static void buyItem(final String goodsCode,final int equipType,final int money,final int goodsCount,final int type,final ShopInterface shopInterface){
		//判断用户有没有钱
		int currentCoin = type==0?Singleton.getIntance().getUserData().getMcoin():Singleton.getIntance().getUserData().getHcoin();
		// This check uses only the local balance. For example, with mcoin 500, a price of 300
		// sends the request and a price of 600 shows the top-up toast.
		if(currentCoin>=money){
			try {
				final JSONObject object = new JSONObject();
				object.put("goods_code", goodsCode);
				object.put("goods_count", goodsCount);
				object.put("money", money);
				object.put("type", type);
				object.put("equipType", equipType);
				// GameManager.post blocks until the server answers, so the request runs on a
				// worker thread instead of the render thread.
				GameManager.getIntance().startThread(new Runnable() {
					@Override
					public void run() {
						try {
							final JSONObject result = (JSONObject) GameManager.getIntance().post("buyItem",object);
							// The user data update and the callback are queued to the render
							// thread rather than run on the worker.
							Gdx.app.postRunnable(new Runnable() {
								
								@Override
								public void run() {
									
									try {
										boolean success = result.getBoolean("result");
										// When result is false, neither the balance nor the
										// callback is touched.
										if(success){
											// 更新所用货币的余额
											if(type==0){
												// The balance is overwritten with the server's
												// figure, not reduced locally by money.
												Singleton.getIntance().getUserData().setMcoin(result.getInt("mcoin"));
											}else{
												Singleton.getIntance().getUserData().setHcoin(result.getInt("hcoin"));
											}
											shopInterface.buySuccess(result.getJSONArray("missionPrize"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						} catch (TimeroutException e) {
							// A timeout shows this toast and never calls shopInterface.
							GameManager.getIntance().showToast("网络异常,请求超时!");
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			GameManager.getIntance().showToast("余额不足,请充值后再来购买!");
		}
	}
	public interface ShopInterface{
		/** 购买成功之后 */
		void buySuccess(JSONArray missionPrize);
	}
}
