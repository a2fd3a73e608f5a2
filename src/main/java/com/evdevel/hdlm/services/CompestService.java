/*
 * Serves the jjc event board and its prize claim. getCompest builds the ranking list, and Compest
 * sends it together with the raw jjc_huodong rows. updateGetByUserId marks the session user's
 * unclaimed row and only then pays the fixed prize.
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
public class CompestService extends BaseService {
	private JSONArray getCompest(){
		JSONArray jsonArray=new JSONArray();
		String sql="select * from jjc_huodong";
		JSONArray userArray = get(sql);
		try {
		// Only the first jjc_huodong row is checked. When its user_id is 0, the top three users by
		// ascending jjc are listed with one positioned card each. Otherwise the recorded users are
		// listed in jjc_huodong.id order.
		if(userArray.getJSONObject(0).getInt("user_id")==0){
			sql="select user_cards.*,user_cards.id u_id,user.id,`user`.nickname,`user`.lev from user_cards ,user  where user_cards.user_id=user.id AND user_cards.card_position!=0 GROUP BY user.id order by user.jjc asc limit 0,3";
			jsonArray=get(sql);
		}else{
			sql="select a.*,`user`.nickname,`user`.lev ,jjc_huodong.id from (select user_cards.* from user_cards where user_cards.card_position!=0 GROUP BY user_id)a INNER JOIN `user` ON `user`.id = a.user_id INNER JOIN jjc_huodong on `user`.id =  jjc_huodong.user_id ORDER BY jjc_huodong.id ";
			jsonArray=get(sql);
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}
	@Request(value="requestCompest")
	public void Compest(@HReq HRequset ss,@SrcParam int content){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("compest", getCompest());
			jsonObject.put("huodong", get("select * from jjc_huodong"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is sent even when building it threw, carrying whatever fields were already
		// put.
		ss.response("requestCompest", jsonObject);
	}
	@Request(value="comp_getPrizeByUserId")
	public void updateGetByUserId(@HReq HRequset ss){
		// 只给本会话的玩家发奖, 且须有一行未领取的获奖记录: 先标记领取, 标记成功才发奖
		boolean ok=get("update jjc_huodong set lingqu =1 where user_id=? and lingqu=0 returning id", getUser_id(ss)).size() > 0
				&& set("update user set huizhang_2=huizhang_2+10,hcoin=hcoin+10,mcoin=mcoin+10000 where id=?", getUser_id(ss));
		// The reply is a bare boolean rather than a code object.
		ss.response("comp_getPrizeByUserId", ok);
	}
}
