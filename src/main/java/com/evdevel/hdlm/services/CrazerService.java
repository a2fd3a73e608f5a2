/*
 * Serves the lv event board and prize claims for the lv, ta and jjc event tables. getCrazer builds
 * the ranking list and Crazer sends it with the raw lv_huodong rows. getPrizeByUserId picks a
 * table from the request type, marks the session user's unclaimed row there, and only then pays
 * the fixed prize.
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
public class CrazerService extends BaseService {
	private JSONObject jsonObject;
	private JSONArray getCrazer(){
		JSONArray jsonArray=new JSONArray();
		String sql="select * from lv_huodong";
		JSONArray userArray = get(sql);
		try {
		// Only the first lv_huodong row is checked. When its user_id is 0, the top three users by
		// descending lev are listed with one positioned card each. Otherwise the recorded users
		// are listed in lv_huodong.id order.
		if(userArray.getJSONObject(0).getInt("user_id")==0){
			sql="select user_cards.*,user_cards.id u_id,user.id,`user`.nickname,`user`.lev from user_cards ,user  where user_cards.user_id=user.id AND user_cards.card_position!=0 GROUP BY user.id order by user.lev desc limit 0,3";
			jsonArray=get(sql);
		}else{
			sql="select a.*,`user`.nickname,`user`.lev ,lv_huodong.id from (select user_cards.* from user_cards where user_cards.card_position!=0 GROUP BY user_id)a INNER JOIN `user` ON `user`.id = a.user_id INNER JOIN lv_huodong on `user`.id =  lv_huodong.user_id ORDER BY lv_huodong.id ";
			jsonArray=get(sql);
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}
	@Request(value="crazers")
	public void Crazer(@HReq HRequset ss,@SrcParam int content){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("crazer", getCrazer());
			jsonObject.put("huodong", get("select * from lv_huodong"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is sent even if building it threw, with whatever fields were already set.
		ss.response("crazers", jsonObject);
	}
	@Request(value="crazer_getPrizeByUserId")
	public void getPrizeByUserId(@HReq HRequset ss,@SrcParam JSONObject jsonObject){
		try {
			String tablename="";
			// type 0 selects lv_huodong, 1 selects ta_huodong and 2 selects jjc_huodong; case 2
			// falls into default, which only breaks.
			switch (jsonObject.getInt("type")) {
			case 0:
				tablename="lv_huodong";
				break;
			case 1:
				tablename="ta_huodong";
				break;
			case 2:
				tablename="jjc_huodong";
			default:
				break;
			}
			// 须有一行本人未领取的获奖记录: 先标记领取, 标记成功才发奖
			boolean ok=get("update "+tablename+" set lingqu =1 where user_id=? and lingqu=0 returning id", getUser_id(ss)).size() > 0
					&& set("update user set huizhang_2=huizhang_2+10,hcoin=hcoin+10,mcoin=mcoin+10000 where id=?", getUser_id(ss));
			// The reply is a bare boolean that is true only when both the mark and the payout
			// succeeded.
			ss.response("crazer_getPrizeByUserId", ok);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
