/*
 * Handles the session player's card requests: it breaks a card down into huizhang, creates new
 * cards paid for with huizhang or hcoin, lists and counts owned cards, raises star or quality,
 * sets skills, charges for a refresh and merges one card into another. Every handler reads its
 * inputs from the request JSON and scopes rows to getUser_id(ss). It runs SQL through the
 * inherited get/set/insert/getUniqueResult helpers and replies through ss.response under its
 * request name with code 0 or 1. Conditional updates with returning run first, so a failed delete
 * or charge stops the reward that would follow.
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

/**
 * 将卡牌的相关操作抽取到这个类
 * 分解 卖弄
 */
@Service
public class CardsService extends BaseService {
	/**
	 * 分解卡牌
	 */
	@Request("CardDivide")
	public void CardDivide(@HReq HRequset ss,@SrcParam JSONObject src){
		try {
			JSONObject result = new JSONObject();
			int id = src.getInt("id");
			boolean ok1 = false,ok2 = false;
			String sql = "";
			// 徽章按真正删掉的那张卡的品质给; 没删掉卡(不存在或不是自己的)就不给
			JSONArray deleted = get("delete from user_cards where id=? and user_id=? returning card_quality", id, getUser_id(ss));
			// ok1 is true only when a row with this id and this user was really removed, so a
			// missing id or another player's card yields no reward.
			ok1 = deleted.size() > 0;
			// A quality of -1 matches no case below, so ok2 stays false and the reply is code 1.
			int quality = ok1 ? deleted.getJSONObject(0).getInt("card_quality") : -1;
			// Rewards by quality are 0→5, 1→10, 2→20 and 3→100. For example, breaking a quality 2
			// card adds 20 to huizhang_2. A stored quality outside 0–3 still deletes the card but
			// grants nothing.
			switch(quality){
			case 0:
				sql ="update user set huizhang_0=huizhang_0+5 where id="+getUser_id(ss);
				ok2 = set(sql);
				break;
			case 1:
				sql ="update user set huizhang_1=huizhang_1+10 where id="+getUser_id(ss);
				ok2 = set(sql);
				break;
			case 2:
				sql ="update user set huizhang_2=huizhang_2+20 where id="+getUser_id(ss);
				ok2 = set(sql);
				break;
			case 3:
				sql ="update user set huizhang_3=huizhang_3+100 where id="+getUser_id(ss);
				ok2 = set(sql);
				break;
			}
			// The delete is not rolled back when the reward update fails, so code 1 can follow a
			// card that is already gone.
			if(ok1 && ok2){
				result.put("code", 0);
			}else{
				result.put("code", 1);
			}
			ss.response("CardDivide", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates a card for the user. With type 0 the requested quality is paid in huizhang. Any
	 * other type pays quality hcoin and always stores card_quality 3; for example, type 1 with
	 * quality 50 costs 50 hcoin.
	 */
	@Request("sellCards")
	public void SellCards(@HReq HRequset ss,@SrcParam JSONObject src){
		try {
			JSONObject result = new JSONObject();
			int card_id = src.getInt("card_id");
			int quality = src.getInt("quality");
			int type = src.getInt("type");//0制造 1抽取
			String sql = "";
			// The insert text is prepared here but runs only after the charge below succeeds.
			if(type ==0){
				sql="insert into user_cards(card_id,card_quality,user_id) values("+card_id+","+quality+","+getUser_id(ss)+")";
			}else{
				sql="insert into user_cards(card_id,card_quality,user_id) values("+card_id+","+3+","+getUser_id(ss)+")";
			}
			boolean ok1 = false;
			// 先扣费: 只有余额够、价格为正、真正扣掉了才给卡
			if(type == 0){
				// Costs are 10, 20, 40 and 200 for qualities 0–3, twice what CardDivide gives back
				// for each. Any other quality leaves ok1 false, so nothing is charged or created.
				switch(quality){
				case 0://白色
					ok1 = get("update user set huizhang_0=huizhang_0-10 where id=? and huizhang_0>=10 returning id", getUser_id(ss)).size() > 0;
					break;
				case 1://绿色
					ok1 = get("update user set huizhang_1=huizhang_1-20 where id=? and huizhang_1>=20 returning id", getUser_id(ss)).size() > 0;
					break;	
				case 2://蓝色
					ok1 = get("update user set huizhang_2=huizhang_2-40 where id=? and huizhang_2>=40 returning id", getUser_id(ss)).size() > 0;
					break;	
				case 3://紫色
					ok1 = get("update user set huizhang_3=huizhang_3-200 where id=? and huizhang_3>=200 returning id", getUser_id(ss)).size() > 0;
					break;	
				
				}
			}else{
				// Here quality acts as the price. The ?>0 condition refuses zero or negative
				// prices, and hcoin>=? refuses a short balance; only a matched row returns an id.
				ok1 = get("update user set hcoin=hcoin-? where id=? and ?>0 and hcoin>=? returning id", quality, getUser_id(ss), quality, quality).size() > 0;
			}
			// insert returns the new row id. The value -1 marks a skipped insert, so the lookup
			// below finds no row and the reply is code 1.
			int id = ok1 ? insert(sql) : -1;
			sql = "select * from user_cards where user_id="+getUser_id(ss)+" and id = "+id;
			// The new row is read back so the client gets every column, including ones the insert
			// left to the database.
			JSONObject obj = getUniqueResult(sql);
			if(id > 0 && ok1){
				result.put("code", 0);
				result.put("new", obj);
			}else{
				result.put("code", 1);
			}
			ss.response("sellCards", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取从侦查得来的卡牌
	 */
	@Request("getFromCards")
	public void getFromCards(@HReq HRequset ss,@SrcParam JSONObject src){
		// Matches card_id values 1 through 10 that belong to the session user.
		String sql = "select * from user_cards where card_id>0 and card_id<11 and user_id="+getUser_id(ss);
		ss.response("getFromCards", get(sql));
	}
	@Request("getOtherCount")
	public void getOtherCount(@HReq HRequset ss,@SrcParam JSONObject src){
		try {
			int id = src.getInt("id");//自己不算
			int card_id = src.getInt("card_id");
			// Counts the user's other copies of card_id, leaving out row id itself. Any exception
			// is swallowed and then no reply is sent.
			String sql = "select count(*) from user_cards where card_id="+card_id+" and id<>"+id+" and user_id="+getUser_id(ss);
			ss.response("getOtherCount", getUniqueResult(sql));
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * 获取23---38的卡
	 */
	@Request("getlittleCards")
	public void getlittleCards(@HReq HRequset ss,@SrcParam JSONObject src){
		String sql = "select * from user_cards where card_id>22 and card_id<39 and user_id="+getUser_id(ss);
		ss.response("getlittleCards", get(sql));
	}
	/**
	 * 卡牌关于升级变异升技能
	 */
	@Request("improve")
	public void improve(@HReq HRequset ss,@SrcParam JSONObject src){
		try {
			JSONObject object = new JSONObject();
			int id = src.getInt("id");
			int card_id=src.getInt("card_id");
			int star = src.getInt("star");
			int consume = src.getInt("consume");//本次操作消耗
			int quality=src.getInt("quality");//本次操作提升之前卡牌的品质
			int money_type = src.getInt("type");//0 表示消耗金币 1消耗钻石
			boolean ok1 = false;
			String sql = "";
			// 消耗须为正且余额够, 否则不升级也不扣费
			if(consume<=0 || get("select id from user where id=? and "+(money_type==0?"mcoin":"hcoin")+">=?", getUser_id(ss), consume).size()==0){
				object.put("code", 1);
				ss.response("improve", object);
				return;
			}
			if(star<2){//升星--------------------
				ok1 = get("update user_cards set card_star=card_star+1 where id=? and user_id=? returning id", id, getUser_id(ss)).size() > 0;
			}else{//变异---
				// The second copy must share card_id and quality but be a different row; the first
				// match is consumed.
				sql = "select * from user_cards where user_id="+getUser_id(ss)+" and card_quality="+quality+" and card_id="+card_id+" and id<>"+id;
				JSONArray payload = get(sql);
				JSONObject newobject = payload.getJSONObject(0);
				int id2 = newobject.getInt("id");
				sql = "delete from user_cards where user_id="+getUser_id(ss)+" and card_quality="+quality+" and card_id="+card_id+" and id="+id2;
				boolean ok2 = set(sql);
				// For example, a star-2, quality-1 card becomes quality 2, star 0. id2 is returned
				// so the client can drop the consumed card.
				boolean ok3 = get("update user_cards set card_star=0,card_quality=card_quality+1 where id=? and user_id=? returning id", id, getUser_id(ss)).size() > 0;
				if(ok2 && ok3){
					ok1 = true;
					object.put("id2", id2);
				}
			}
			boolean ok4 = false;
			// The charge runs only when the upgrade succeeded, and code 0 needs both the upgrade
			// and the charge.
			if(ok1 && money_type==0){//表示消耗是金币; 卡牌没升级就不扣
				sql = "update user set mcoin=mcoin-"+consume+" where id="+getUser_id(ss);
				ok4= set(sql);
			}else if(ok1){
				sql=  "update user set hcoin=hcoin-"+consume+" where id="+getUser_id(ss);
				ok4= set(sql);
			}
			if(ok1 && ok4){
				object.put("code", 0);
			}else{
				object.put("code", 1);
			}
		    ss.response("improve", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 学习技能
	 */
	@Request("learnSkill")
	public void learnSkill(@HReq HRequset ss,@SrcParam JSONObject src){
		try {
			JSONObject object = new JSONObject();
			int id = src.getInt("id");
			int whichskill = src.getInt("whichskill");
			int skillLevel = src.getInt("skillLevel");
			// Skill and skill level are overwritten with the client's values, only on a card owned
			// by the session user.
			String sql = "update user_cards set card_skill="+whichskill+",card_skill_lev="+skillLevel+" where id="+id+" and user_id="+getUser_id(ss);
			boolean ok = set(sql);
			if(ok){
				object.put("code", 0);
			}else{
				object.put("code", 1);
			}
		    ss.response("learnSkill", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 刷新卡牌
	 */
	@Request("refresh")
	public void refresh(@HReq HRequset ss, @SrcParam JSONObject src) {
		JSONObject object;
		try {
			object = new JSONObject();
			// Each refresh subtracts a flat 5 hcoin. The reply only reports whether the update
			// ran.
			String sql = "update user set hcoin=hcoin-5 where id="+getUser_id(ss);
			boolean ok1 = set(sql);
			if(ok1){
			   object.put("code", 0);
			}else{
				object.put("code",1);
			}
			ss.response("refresh", object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 吞噬升级
	 */
	@Request("swallow")
	public void swallow(@HReq HRequset ss,@SrcParam JSONObject src){
		try {
			JSONObject object = new JSONObject();
			int id = src.getInt("id");
			int eat_id = src.getInt("eat_id");
			int exp = src.getInt("exp");
			int level = src.getInt("level");
			// Experience and level are set to the client's values first, then the eaten card is
			// deleted. The update is not undone if the delete fails.
			String sql = "update user_cards set card_exp="+exp+",card_level="+level+" where id="+id+" and user_id="+getUser_id(ss);
			boolean ok1 = set(sql);
			sql = "delete from user_cards where id="+eat_id+" and user_id="+getUser_id(ss);
			boolean ok2 = set(sql);
			if(ok1&&ok2){
				object.put("code", 0);
			}else{
				object.put("code", 1);
			}
			ss.response("swallow", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
