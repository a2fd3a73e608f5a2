/*
 * Serves tower event data from ta_huodong. getTowerSuper chooses between two user_cards queries by
 * checking whether the first ta_huodong row has a user_id. towerSuper replies with that list
 * together with the raw ta_huodong rows. ts_getPrizeByUserId grants a fixed reward to the
 * requesting user only while that user has unclaimed rows.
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
public class TowerSuperService extends BaseService {

	private JSONArray getTowerSuper() {
		JSONArray array = new JSONArray();
		JSONArray values = get("select * from ta_huodong");
		try {
			// A user_id of 0 in the first row selects the top three users by pata_record;
			// otherwise users who appear in ta_huodong are listed in ta_huodong id order.
			if (values.getJSONObject(0).getInt("user_id") == 0) {
				// 活动尚无获奖用户: 按爬塔记录取前3名
				String sql = "select user_cards.*,user_cards.id u_id,user.id,`user`.nickname,`user`.lev "
						+ "from user_cards ,user  where user_cards.user_id=user.id AND user_cards.card_position!=0 "
						+ "GROUP BY user.id order by user.pata_record desc limit 0,3";
				array = get(sql);

			} else {
				String sql = "select a.*,`user`.nickname,`user`.lev ,ta_huodong.id from ("
						+ "select user_cards.* from user_cards where user_cards.card_position!=0 GROUP BY user_id)a"
						+ " INNER JOIN `user` ON `user`.id = a.user_id INNER JOIN ta_huodong on `user`.id =  ta_huodong.user_id ORDER BY ta_huodong.id ";

				array = get(sql);
			}
		} catch (JSONException e) {
			// Any JSONException leaves the empty array created at the start as the result.
			e.printStackTrace();
		}

		return array;
	}

	@Request("towerSupers")
	public void towerSuper(@HReq HRequset requset, @SrcParam int lastid) {
		JSONObject object = new JSONObject();
		try {
			object.put("towerSuper", getTowerSuper());
			object.put("huodong", get("select * from ta_huodong"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requset.response("towerSupers", object);
	}

	@Request("ts_getPrizeByUserId")
	public void updateGetByUserId(@HReq HRequset requset) {
		boolean flag = false;
		JSONArray unclaimed = get("select * from ta_huodong where user_id=" + getUser_id(requset)
				+ " and (lingqu is null or lingqu=0)");
		// Only rows with lingqu null or 0 count, so once the next update sets lingqu to 1, later
		// calls skip the reward and reply false.
		if (unclaimed != null && unclaimed.length() > 0) {
			set("update ta_huodong set lingqu =1 where user_id=" + getUser_id(requset));
			// flag reflects only this reward update; the result of the lingqu update is not
			// checked.
			flag = set("update user set huizhang_2=huizhang_2+10,hcoin=hcoin+10,mcoin=mcoin+10000 where id=" + getUser_id(requset));
		}
		requset.response("ts_getPrizeByUserId", flag);
	}
}
