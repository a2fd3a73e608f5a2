/*
 * One callback per outcome of a quick-register request.
 */
package org.evdevel.hdlm.interfaces;

import atg.taglib.json.util.JSONObject;

/**
 * 快速注册回调
 */
public interface IQuickRegist {
	/** data: loginname, password */
	void QuickRegist_Success(JSONObject data);

	void QuickRegist_Fail(JSONObject data);
}
