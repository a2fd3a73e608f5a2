/*
 * Static helpers for bag requests: each one runs game.controller.post on a thread from
 * game.startThread. Results reach BagInterface on the render thread through Gdx.app.postRunnable.
 */
package org.evdevel.hdlm.datas;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;

import org.evdevel.hdlm.cores.GameManager;

/**
 * 背包
 */
public class Bag {

	/**
	 * This is read once at class initialization, so it is null if Bag loads before a GameManager
	 * exists.
	 */
	public static GameManager game = GameManager.getIntance();

	/**
	 * 获取背包
	 */
	public static void getBag(final BagInterface bagInterface) {
		game.startThread(new Runnable() {
			public void run() {
				try {
					// The request body is empty; the whole reply goes to getBagAfter, and a null
					// callback is skipped.
					final JSONObject result = (JSONObject) game.controller.post("getBag", new JSONObject());
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							if (bagInterface != null) {
								bagInterface.getBagAfter(result);
							}

						}

					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * 使用道具
	 */
	public static void updateBag(JSONObject goods_id, final BagInterface bagInterface) {
		/**
		 * 
		 * 创建参数
		 */
		final JSONObject params = new JSONObject();

		try {
			// goods_id is nested as an object under "goods_id". If put fails, the error is printed
			// and the request is still sent.
			params.put("goods_id", goods_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		game.startThread(new Runnable() {
			public void run() {

				try {
					final JSONObject result = (JSONObject) game.controller.post("updateBag", params);
					// A "mess" of 0 means success. Either toast is shown on the render thread.
					if (result.getInt("mess") == 0) {
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								if (bagInterface != null) {
									bagInterface.updateBagSuccess();
								}
								game.showToast("成功使用道具!");
								// After a successful use, the bridge is told to refresh money as
								// well as showing the toast.
								game.bridgeListener.updateMoney();
							}

						});

					} else {
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								game.showToast("使用道具失败!");
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * 使用装备
	 */
	public static void useEquip(JSONObject goods_id, final BagInterface bagInterface) {

		final JSONObject params = new JSONObject();

		try {

			params.put("goods_id", goods_id);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		game.startThread(new Runnable() {
			public void run() {

				try {
					final JSONObject result = (JSONObject) game.controller.post("useEquip", params);
					if (result.getInt("mess") == 0) {
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								int id = 0;
								try {
									// If "equip" is missing, id stays 0 and useEquip(0) is still
									// called; bagInterface must be non-null on this path.
									id = result.getInt("equip");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								game.bridgeListener.showToast("成功使用道具!");
								bagInterface.useEquip(id);
							}
						});
					} else {
						// This failure toast goes through bridgeListener straight from the worker
						// thread, not through postRunnable.
						game.bridgeListener.showToast("使用道具失败!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public interface BagInterface {

		public void getBagAfter(JSONObject params);

		public void updateBagSuccess();

		public void useEquip(int equipId);

	}
}
