/*
 * Records client-reported battle results. jjc adjusts arena rank and win/loss counters, fightover
 * and saodang write card stats, insert dropped cards and overwrite user totals, and ta records
 * pata progress. updateCardsInfo turns a card array into one UPDATE with a CASE per column, so all
 * listed cards change in a single statement. Handlers reply with code 0 or 1 under their request
 * name.
 */
package com.evdevel.hdlm.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.hdlm.utils.Tools;
import com.evdevel.mina.handler.HRequset;

/**
 * 跟战斗有关
 */
@Service
public class FightService extends BaseService {

	/**
	 * 跟卡片有关的更新
	 */
	public static boolean updateCardsInfo(JSONArray payloadArray)throws JSONException{
		// This overload adds no owner condition, so rows are matched by id alone.
		return updateCardsInfo(payloadArray, "");
	}

	/**
	 * ownerCondition is appended verbatim after the IN list, so it must begin with " and" or be
	 * empty.
	 */
	private static boolean updateCardsInfo(JSONArray payloadArray, String ownerCondition)throws JSONException{
		String sql = "";
		if(payloadArray.size()>0){//说明有卡片的更新
			String id_cases = "",id_case0="",id_case1="",id_case2="",id_case3="",id_case4="",id_case5="";//ID
			String ids = "";//id集合
			JSONObject object;
			// Each object must carry all seven fields or getInt throws. For example, ids 5 and 7
			// with exp 100 and 40 give "card_exp = CASE id WHEN 5 THEN 100 WHEN 7 THEN 40 END" and
			// ids "5,7".
			for(int i=0,l=payloadArray.size();i<l;i++){
				object = payloadArray.getJSONObject(i);
				id_case0 +=" WHEN "+object.getInt("id")+" THEN "+object.getInt("card_exp");
				id_case1+=" WHEN "+object.getInt("id")+" THEN "+object.getInt("card_level");
				id_case2+=" WHEN "+object.getInt("id")+" THEN "+object.getInt("card_skill");
				id_case3+=" WHEN "+object.getInt("id")+" THEN "+object.getInt("card_quality");
				id_case4+=" WHEN "+object.getInt("id")+" THEN "+object.getInt("card_skill_lev");
				id_case5+=" WHEN "+object.getInt("id")+" THEN "+object.getInt("card_position");
				id_cases+= " WHEN "+object.getInt("id")+" THEN "+object.getInt("card_star");
				if(i==l-1){
					ids+=object.getInt("id");
				}else{
					ids+=object.getInt("id")+",";
				}
			}
			sql = "UPDATE user_cards SET card_exp = CASE id "+id_case0+" END "+
					",card_level = CASE id"+id_case1+" END "+
					",card_skill = CASE id"+id_case2+" END "+
					",card_quality = CASE id"+id_case3+" END "+
					",card_skill_lev = CASE id"+id_case4+" END "+
					",card_position = CASE id"+id_case5+" END "+
					",card_star = CASE id"+id_cases+" END "+
					" where id in("+ids+")"+ownerCondition;
			return set(sql);
		}
		// An empty array counts as success, so callers still insert drops and update the user.
		return true;
	}
	//获取对手卡牌信息
	@Request(value="getEnmeyCards")
	public void getEnmeyCards(@HReq HRequset ss,@SrcParam int enmeyId){
		try {
			int user_id = getCurrentJsonObject(ss).getInt("id");
			// Returns only the enemy's cards with card_position above 0. The reply is named "jjc",
			// not the request name.
			String sql = "select * from user_cards where user_id="+enmeyId+" and card_position >0";
			ss.response("jjc", get(sql));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request(value="jjc")
	public void jjc(@HReq HRequset ss,@SrcParam JSONObject jsonObject){
		try {
			JSONObject result = new JSONObject();
			int user_id = getCurrentJsonObject(ss).getInt("id");
			boolean iswin = jsonObject.getBoolean("iswin");
			if(iswin){
				int enemyId = jsonObject.getInt("enemyId");
				JSONObject info1 = getUniqueResult("select jjc from user where id="+user_id);
				JSONObject info2 = getUniqueResult("select jjc from user where id="+enemyId);
				int mcoin = jsonObject.getInt("mcoin");
				String sql = "";
				// When the winner's jjc is greater than the enemy's, the two values swap. For
				// example, 15 against 10 leaves the user at 10 and the enemy at 15, with ownjjc
				// 10. Otherwise only the counters and mcoin change.
				if(info1.getInt("jjc")>info2.getInt("jjc")){
					sql = "update user set win =win+1 ,jjc_count = jjc_count+1,mcoin = mcoin+"+mcoin+" ,jjc= "+info2.getInt("jjc")+" where id = "+user_id;
					boolean ok1 = set(sql);
					// The swap takes two separate updates, and code 0 needs both to succeed.
					sql = "update user set jjc= "+info1.getInt("jjc")+" where id = "+enemyId;
					boolean ok2 = set(sql);
					result.put("ownjjc", info2.getInt("jjc"));
					if(ok1 && ok2){
						result.put("code", 0);
					}else{
						result.put("code", 1);
					}
				}else{
					sql = "update user set win =win+1 ,jjc_count = jjc_count+1,mcoin = mcoin+"+mcoin+" where id = "+user_id;
					boolean ok1 = set(sql);
					result.put("ownjjc", info1.getInt("jjc"));
					if(ok1){
						result.put("code", 0);
					}else{
						result.put("code", 1);
					}
				}
			}else{
				// A loss adds to lose and jjc_count and leaves jjc unchanged.
				String sql = "update user set lose =lose+1 ,jjc_count = jjc_count+1 where id = "+user_id;
				boolean ok3 = set(sql);
				if(ok3){
					result.put("code", 0);
				}else{
					result.put("code", 1);
				}
			}
			ss.response("jjc", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 战役战斗成功后-----
	 */
	@Request(value="fightover")
	public void fightover(@HReq HRequset ss,@SrcParam JSONObject jsonObject){
		try {
			JSONObject result = new JSONObject();
			int user_id = getCurrentJsonObject(ss).getInt("id");
			int mcoin = jsonObject.getInt("mcoin");
			int exp = jsonObject.getInt("exp");
			int lev = jsonObject.getInt("lev");
			int zhanli = jsonObject.getInt("zhanli");
			int progress = jsonObject.getInt("progress");
			// isteach is optional, and the result of its update does not affect the code.
			if(jsonObject.has("isteach")){
				int isteach = jsonObject.getInt("isteach");
				String sql = "update user set isteach = "+isteach+" where id="+user_id;
				set(sql);
				result.put("isteach", isteach);
			}
			JSONArray payloadArray = jsonObject.getJSONArray("cardsInfo");
			JSONArray zhanlipin = jsonObject.getJSONArray("zhanlipin");//最新的更新--如果为0说明没有抽取到新的卡牌
			// The owner condition limits card updates to rows of the session user.
			boolean updateInfo = updateCardsInfo(payloadArray, " and user_id="+user_id);
			if(updateInfo){//说明所有的更新都发送成功
				if(zhanlipin.size()>0){
					for(int i=0,l=zhanlipin.size();i<l;i++){
						JSONObject drop = zhanlipin.getJSONObject(i);
						int card_level=drop.getInt("card_level");
						// The table is indexed by card_level-1, so level 1 reads index 0, and
						// negative entries are clamped to 0.
						int card_exp = Tools.card_exp[card_level-1];
						card_exp = card_exp<0?0:card_exp;
						int card_id = drop.getInt("card_id");
						String values = "("+card_exp+","+card_id+","+card_level+","+user_id+")";
						// Insert results are not checked; only the final user update decides the
						// code.
						String sql = "insert into user_cards(card_exp,card_id,card_level,user_id) values "+values;
						set(sql);
					}
				}
				// The client's totals replace the stored values rather than being added to them,
				// unlike jjc, which adds mcoin.
				String sql = "update user set mcoin = "+mcoin+",lev="+lev+",progress="+progress+",exp="+exp+",zhanli="+zhanli+" where id="+user_id;
				boolean ok = set(sql);
				if(ok){
					result.put("code", 0);
				}else{
					result.put("code", 1);
				}
			}else{
				result.put("code", 1);
			}
			ss.response("fightover", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Request(value="saodang")
	public void saodang(@HReq HRequset ss,@SrcParam JSONObject jsonObject){
		try {
			int user_id = getCurrentJsonObject(ss).getInt("id");
			int mcoin = jsonObject.getInt("mcoin");
			int exp = jsonObject.getInt("exp");
			int lev = jsonObject.getInt("lev");
			int zhanli = jsonObject.getInt("zhanli");
			int hcoin = jsonObject.getInt("hcoin");
			int saodangCount = jsonObject.getInt("saodangCount");
			JSONArray payloadArray = jsonObject.getJSONArray("cardsInfo");
			JSONArray zhanlipin = jsonObject.getJSONArray("zhanlipin");//最新的更新--如果为0说明没有抽取到新的卡牌
			boolean updateInfo = updateCardsInfo(payloadArray, " and user_id="+user_id);
			JSONObject result = new JSONObject();
			if(updateInfo){//说明所有的更新都发送成功
				if(zhanlipin.size()>0){
					for(int i=0,l=zhanlipin.size();i<l;i++){
						JSONObject drop = zhanlipin.getJSONObject(i);
						int card_level=drop.getInt("card_level");
						int card_exp = Tools.card_exp[card_level-1];
						card_exp = card_exp<0?0:card_exp;
						int card_id = drop.getInt("card_id");
						String values = "("+card_exp+","+card_id+","+card_level+","+user_id+")";
						String sql = "insert into user_cards(card_exp,card_id,card_level,user_id) values "+values;
						set(sql);
					}
				}
				// This is the same overwrite as fightover, plus hcoin and saodangCount.
				String sql = "update user set mcoin = "+mcoin+",lev="+lev+",hcoin="+hcoin+",saodangCount="+saodangCount+",exp="+exp+",zhanli="+zhanli+" where id="+user_id;
				boolean ok = set(sql);
				if(ok){
					result.put("code", 0);
				}else{
					result.put("code", 1);
				}
			}else{
				result.put("code", 1);
			}
			ss.response("saodang", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Request(value="ta")
	public void ta(@HReq HRequset ss,@SrcParam JSONObject jsonObject){
		try {
			JSONObject result = new JSONObject();
			int user_id = getCurrentJsonObject(ss).getInt("id");
			boolean iswin = jsonObject.getBoolean("iswin");
			if(jsonObject.has("isteach")){
				int isteach = jsonObject.getInt("isteach");
				String sql = "update user set isteach = "+isteach+" where id="+user_id;
				set(sql);
				result.put("isteach", isteach);
			}
			if(iswin){
				int pata = jsonObject.getInt("pata");
				int huizhang = jsonObject.getInt("huizhang");
				boolean ok2 = false;
				// A huizhang of -1 records only pata. Any other value names the column to raise,
				// so 2 adds 1 to huizhang_2.
				if(huizhang==-1){
					String sql = "update user set pata ="+pata+" where id = "+user_id;
					ok2 = set(sql);
				}else{
					String sql = "update user set pata ="+pata+" ,huizhang_"+huizhang+" = huizhang_"+huizhang+"+1 where id = "+user_id;
					ok2 = set(sql);
				}
				result.put("pata", pata);
				if(ok2){
					result.put("code", 0);
				}else{
					result.put("code", 1);
				}
			}else{
				// A loss resets pata to 0.
				String sql = "update user set pata=0 where id = "+user_id;
				boolean ok3 = set(sql);
				if(ok3){
					result.put("code", 0);
				}else{
					result.put("code", 1);
				}
			}
			
			ss.response("ta", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
