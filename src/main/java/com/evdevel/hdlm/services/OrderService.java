/*
 * Answers the "order" request with one JSON object holding three arrays, "power", "consume" and
 * "comp". Each array is filled by the inherited get from the same query, the 20 user rows with the
 * highest zhanli, and the object is sent back through requset.response under "order".
 */
package com.evdevel.hdlm.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

@Service
public class OrderService extends BaseService {
	public JSONArray getComp() {
		JSONArray array = new JSONArray();
		String sql = "select * from user order by zhanli desc limit 20";
		array = get(sql);
		return array;
	}

	public JSONArray getConsume() {
		JSONArray array = new JSONArray();
		String sql = "select * from user order by zhanli desc limit 20";
		array = get(sql);
		return array;
	}

	public JSONArray getPower(HRequset requset) {
		JSONArray array = new JSONArray();
		String sql = "select * from user order by zhanli desc limit 20";
		array = get(sql);
		return array;
	}
	
	@Request("order")
	public void order(@HReq HRequset requset, @SrcParam int lastid) {
		JSONObject object = new JSONObject();
		try {
			object.put("power", getPower(requset));
			object.put("consume", getConsume());
			object.put("comp", getComp());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs even after a JSONException, so the reply can lack the keys that were not yet
		// put.
		requset.response("order", object);
	}


}
