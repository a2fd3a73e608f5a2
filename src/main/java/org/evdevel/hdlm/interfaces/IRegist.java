package org.evdevel.hdlm.interfaces;

import atg.taglib.json.util.JSONObject;

/**
 * 注册回调
 */
public interface IRegist {
	/** data: loginname, password */
	void Regist_Success(JSONObject data);

	/** data: info */
	void Regist_Fail(JSONObject data);
}
