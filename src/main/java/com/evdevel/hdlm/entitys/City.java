/*
 * Models a city a player can hold: after start, a caller calls tick repeatedly, and once a minute
 * while the city has an owner it runs the Performable's execute with the owner's request from the
 * shared id-to-request map. When the minute count reaches the configured duration, timeOut fires,
 * the owner is cleared and the city stops. toJson serializes the city for clients, replacing the
 * owner id with the owner's profile fields.
 */
package com.evdevel.hdlm.entitys;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.hdlm.interfaces.Performable;
import com.evdevel.hdlm.utils.Tools;
import com.evdevel.mina.handler.HRequset;

import java.lang.reflect.Field;
import java.util.Map;

public class City {
	public static final int STOP = 1;
	public static final int START = 2;
	//所属玩家id
	private int userId;
	private int id;
	private String cityName;
	private int cityOutput;
	private int cityOutputPre;
	private int cityDef;//城防基本值
	private int duration;//城占领时间
	
	private long nextAttackTimes;//下次可被攻击的时间
	private int protectTimes;//保护时间
	
	private long lastTime;//上次执行处理时间
	
	private int totalTime;//执行处理时间总数
	
	private Performable performable;
	
	private int stated = STOP;
	
	public int getCityDef() {
		return cityDef;
	}
	public String getCityName() {
		return cityName;
	}
	public int getCityOutput() {
		return cityOutput;
	}
	public int getCityOutputPre() {
		return cityOutputPre;
	}
	public int getDuration() {
		return duration;
	}
	public int getId() {
		return id;
	}
	public long getNextAttackTimes() {
		return nextAttackTimes;
	}
	public int getProtectTimes() {
		return protectTimes;
	}
	public int getUserId() {
		return userId;
	}
	public void setCityDef(int cityDef) {
		this.cityDef = cityDef;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setCityOutput(int cityOutput) {
		this.cityOutput = cityOutput;
	}
	public void setCityOutputPre(int cityOutputPre) {
		this.cityOutputPre = cityOutputPre;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNextAttackTimes(long nextAttackTimes) {
		this.nextAttackTimes = nextAttackTimes;
	}
	
	public void setPerformable(Performable performable) {
		this.performable = performable;
	}
	public void setProtectTimes(int protectTimes) {
		this.protectTimes = protectTimes;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	private Map<Integer, HRequset> idHRequestMapping;
	
	public City(Map<Integer, HRequset> idHRequestMapping) {
		this.idHRequestMapping = idHRequestMapping;
	}
	
	/**
	 * Resets the minute counter and clock; tick does nothing until this has set stated to START.
	 */
	public void start(){
		totalTime = 0;
		lastTime = System.currentTimeMillis();
		stated = START;
	}
	
	public void tick(){
		switch (stated) {
		case START:
			if(userId > 0){
				long currentTime = System.currentTimeMillis();
				// Counts whole minutes only, because lastTime advances only inside this branch;
				// with the "duration" property set to 3, the third qualifying tick triggers
				// timeOut.
				if(currentTime - lastTime >= 1000 * 60){
					++totalTime;
					if(totalTime >= Integer.parseInt(Tools.properties.getProperty("duration"))){
						HRequset requset = idHRequestMapping.get(userId);
						// If the owner has no entry in the map, nothing is reset and the same
						// check repeats on the next minute.
						if(requset != null){
							performable.timeOut(requset, this);
							userId = 0;
							stated = STOP;
						}
					}else if(performable != null){
						HRequset requset = idHRequestMapping.get(userId);
						if(requset != null){
							performable.execute(requset, this);
						}
					}
					lastTime = currentTime;
				}
			}else{
				stated = STOP;
			}
			break;
		}
	}
	
	public JSONObject toJson(){
		JSONObject json = new JSONObject();
		Field[] fields = this.getClass().getDeclaredFields();
		for(Field field : fields){
			field.setAccessible(true);
			try {
				String name = field.getName();
				
				// Internal bookkeeping fields and the state constants are kept out of the client
				// payload.
				if(name.equals("nextAttackTimes") || name.equals("stated") || name.equals("totalTime") || name.equals("performable") || name.equals("idHRequestMapping") || name.equals("lastTime") || name.equals("START") || name.equals("STOP")){
					continue;
				}
				
				// userId itself is not written; when the owner is in the map, the nickname, lev
				// and headimage from its curuser attribute are sent instead.
				if(name.equals("userId")){
					if(userId != 0){
						HRequset requset = idHRequestMapping.get(userId);
						if(requset != null){
							JSONObject curuser = (JSONObject) requset.getAttribute("curuser");
							json.put("nickname", curuser.getString("nickname"));
							json.put("lev", curuser.getString("lev"));
							json.put("headimage", curuser.getString("headimage"));
						}
					}
				}else{
					json.put(field.getName(), field.get(this));
				}
				// Milliseconds left until nextAttackTimes, never negative: with nextAttackTimes
				// 5000 ms ahead this writes 5000, and 0 once it has passed.
				json.put("remainprotecttimes", -Math.min(System.currentTimeMillis() - nextAttackTimes, 0));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
}
