/*
 * Answers arena list requests with up to eight users around the requested jjc value, and reads the
 * session user's id from the stored current JSON object.
 */
package com.evdevel.hdlm.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

@Service
public class CompFieldService extends BaseService {
	@Request(value="requestCompField")
	public void compField(@HReq HRequset ss ,@SrcParam int jjc){
		String sql = null;
		JSONArray payload = new JSONArray();
		// For jjc above 8 it returns users in the range (jjc-8, jjc]; for example, 20 gives 13–20.
		// Smaller values get the first eight users by ascending jjc.
		if(jjc>8)
			sql = "select "+LoginService.userSql+" from user where jjc<="+jjc+" and jjc>"+(jjc-8)+" order by jjc asc ";
		else{
			sql = "select "+LoginService.userSql+" from user   order by jjc asc  limit 0,8";
		}
		payload = get(sql);
		ss.response("requestCompField", payload);
	}
	
	@Override
	public int getUser_id(HRequset ss) {
		// Falls back to 0 when the stored object has no usable "id".
		int user_id = 0;
		try {
			user_id = getCurrentJsonObject(ss).getInt("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user_id;
	}
}
