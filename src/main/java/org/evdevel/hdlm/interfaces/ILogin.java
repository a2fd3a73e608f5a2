package org.evdevel.hdlm.interfaces;

import atg.taglib.json.util.JSONObject;

/**
 * 登录回调
 */
public interface ILogin {
	/** data: user, cards, card_collect, lingqu */
	void Login_Success(JSONObject data);

	/** data: info */
	void Login_Fail(JSONObject data);
}
