/*
 * Exposes request handlers over the huodong table: one returns a user's rows, and the others set a
 * per-user flag column and reply with whether the update succeeded.
 */
package com.evdevel.hdlm.services;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.mina.handler.HRequset;

@Service
public class ActivityService extends BaseService{

	@Request(value = "ac_getByUserId")
	public void getByUserId(@HReq HRequset request,@Param(value = "userId") int userId){
		JSONObject o = new JSONObject();
		try {
			// Uses the plain-Statement get, so every column arrives as a string, NULL as an empty
			// string, and no rows as an empty array.
			o.put("activity", get("select * from huodong where user_id="+userId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("ac_getByUserId", o);
	}
	
	@Request(value = "ac_updateChongJiByUserId")
	public void updateChongJiByUserId(@HReq HRequset request,@Param(value = "isGet") boolean isGet){
		// The flag becomes 1 when isGet is false and 0 when it is true. The row is chosen by the
		// current session's user id, not a client-supplied one, and the next three handlers follow
		// the same pattern.
		request.response("ac_updateChongJiByUserId", !isGet ? set("update huodong set chongji=1 where user_id=?", getUser_id(request)) : set("update huodong set chongji=0 where user_id=?", getUser_id(request)));
	}
	
	@Request(value = "ac_updateJingJiByUserId")
	public void updateJingJiByUserId(@HReq HRequset request,@Param(value = "isGet") boolean isGet){
		request.response("ac_updateJingJiByUserId", !isGet ? set("update huodong set jingji=1 where user_id=?", getUser_id(request)) : set("update huodong set jingji=0 where user_id=?", getUser_id(request)));
	}
	
	@Request(value = "ac_updateKpsjByUserId")
	public void updateKpsjByUserId(@HReq HRequset request,@Param(value = "isGet") boolean isGet){
		request.response("ac_updateKpsjByUserId", !isGet ? set("update huodong set kpsj=1 where user_id=?", getUser_id(request)) : set("update huodong set kpsj=0 where user_id=?", getUser_id(request)));
	}
	
	@Request(value = "ac_updatePaTaByUserId")
	public void updatePaTaByUserId(@HReq HRequset request,@Param(value = "isGet") boolean isGet){
		request.response("ac_updatePaTaByUserId", !isGet ? set("update huodong set pata=1 where user_id=?", getUser_id(request)) : set("update huodong set pata=0 where user_id=?", getUser_id(request)));
	}
	
	@Request(value = "ac_updateXslbByUserId")
	public void updateXslbByUserId(@HReq HRequset request,@Param(value = "userId") int userId,@Param(value = "isGet") boolean isGet){
		// Unlike the other toggles, the target row comes from the client's userId parameter, and
		// the flag value is bound as a statement parameter.
		request.response("ac_updateXslbByUserId", set("update huodong set xslb=? where user_id=?", !isGet ? 1 : 0, userId));
	}
}
