/*
 * Supplies the database helpers and the static state every service inherits: a pool injected by
 * the server, the map of logged-in users to their requests, the chat buffer, the challenge map and
 * the city list. Loading the class starts two background threads that poll the logged-in map.
 * Query helpers take either a complete SQL string run through a plain Statement, or positional
 * values bound through a PreparedStatement. Each helper borrows a pool connection and returns it
 * in finally.
 */
package com.evdevel.hdlm.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.Init;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SessionClose;
import com.evdevel.dao.ConnectionPool;
import com.evdevel.hdlm.entitys.ChatContainer;
import com.evdevel.hdlm.entitys.ChatRoom;
import com.evdevel.hdlm.entitys.City;
import com.evdevel.hdlm.utils.JDBCUtil;
import com.evdevel.mina.handler.HRequset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service
public class BaseService {
	//连接池
	@Init
	static ConnectionPool pool;
	// 玩家登陆的映射
	static Map<Integer, HRequset> idHRequestMapping = new ConcurrentHashMap<Integer, HRequset>();

	// 聊天部分
	static ChatContainer<ChatRoom> chatinfos = new ChatContainer<ChatRoom>();
	// 被挑战列表
	static Map<Integer, String> beiTiaozhanMap = new HashMap<Integer, String>();
	static List<City> citys = new ArrayList<City>();
	
	
	// 每日重置：等到有在线玩家后，每秒按上次更新时间判断是否跨天
	static {
		// The daily-reset thread compares each online user's last_update with now. When the year,
		// month or day of year is larger, it zeroes the daily_process counters and the user's
		// jjc_count and saodangCount. It then stamps last_update with the current time for every
		// user it visits. For example, last_update late yesterday and now this morning gives
		// day_now greater than day_date, so the reset runs once and the new stamp keeps it from
		// repeating.
		new Thread(new Runnable() {
			public void run() {
				boolean playerSeen = false;
				while (true) {
					try {
						for (Map.Entry<Integer, HRequset> entry : idHRequestMapping
								.entrySet()) {
							int user_id = entry.getKey();

							playerSeen = true;
							try {
								JSONObject object = getUniqueResult("select last_update from user where id = "+user_id);
								long last_update = object.getLong("last_update");
								if(last_update!=0){
									Calendar now = Calendar.getInstance();
									int year_now = now.get(Calendar.YEAR);
									int month_now = now.get(Calendar.MONTH);
									int day_now = now.get(Calendar.DAY_OF_YEAR);

									Calendar date = Calendar.getInstance();
									date.setTimeInMillis(last_update);
									
									int year_date = date.get(Calendar.YEAR);
									int month_date = date.get(Calendar.MONTH);
									int day_date = date.get(Calendar.DAY_OF_YEAR);
									if(year_now > year_date || month_now > month_date || day_now > day_date){
										// Single-argument calls resolve to the plain-Statement
										// set(String), not the varargs overload.
										String m_sql = "update daily_process set m1=0,m2=0,m3=0,m4=0,m5=0,m6=0,m7=0,m8=0,login=0,m10=0,resets=4,challenges=3 where user_id="+user_id;
										set(m_sql);
										
										String h_sql = "update user set jjc_count=0,saodangCount=0 where id="+user_id;
										set(h_sql);
									}
								}
								
								String sql = "update user set last_update="+System.currentTimeMillis() +" where id="+user_id;
								set(sql);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Until a user has been seen, the loop does not sleep and rescans the map
						// at once; afterwards it pauses one second per pass. Any exception outside
						// the per-user catch ends this thread.
						if(playerSeen){
							Thread.sleep(1000);
						}
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}

				}
			}
		}).start();
		
		//补充体力
		new Thread(new Runnable() {
			// The stamina thread adds one point per full six minutes since last_gettili, caps the
			// total at 300, writes it back with last_gettili set to now, and pushes it to the
			// client as "tili".
			public void run() {
				try {
					boolean playerSeen = false;
					while (true) {
						
						for (Map.Entry<Integer, HRequset> entry : idHRequestMapping.entrySet()) {
							int user_id = entry.getKey();
							playerSeen = true;
							try {
								// An empty result or a missing column throws JSONException, which
								// skips only this user.
								long last_gettili = getUniqueResult("select last_gettili from user where id = "
										+user_id).getLong("last_gettili");
								int tili = getUniqueResult("select tili from user where id = "+user_id).getInt("tili");
								if(last_gettili > 0){
									long currentTimeMillis = System.currentTimeMillis();
									long diff = currentTimeMillis - last_gettili;
									// For example, 13 minutes elapsed gives 780000/1000/60/6 = 2
									// points; because last_gettili is reset to now, the leftover
									// minute is not carried into the next round.
									int addTili = (int) (diff / 1000 / 60 / 6);
									tili += addTili;
									System.out.println("addTili = "+addTili);
								}
								if(tili > 300){
									tili = 300;
								}
								
								set("update user set tili = "+tili+" ,last_gettili = "+System.currentTimeMillis()+" where id = "+user_id);
								entry.getValue().response("tili", tili);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						if(playerSeen){
							// Sleeps until second zero of the minute six minutes ahead, so at
							// 10:03:40 the next pass starts at about 10:09:00, a 320 s wait;
							// milliseconds are not cleared.
							Calendar calendar = Calendar.getInstance();
							calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
							calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)+6);
							calendar.set(Calendar.SECOND, 0);
							Thread.sleep(calendar.getTime().getTime() - System.currentTimeMillis());
						}
					}
				} catch (InterruptedException e) {
					// An interrupt ends the stamina thread.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Turns every row into a JSONObject keyed by column label, with SQL NULL stored as an empty
	 * string; on failure the error is printed and the rows read so far are returned.
	 */
	public  static JSONArray get(String sql){
		System.out.println(sql);
		JSONArray arr = new JSONArray();
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(st, sql);
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				JSONObject json = new JSONObject();
				int count = meta.getColumnCount();
				for (int i = 0; i < count; i++) {
					String name = meta.getColumnLabel(i + 1);
					Object value = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
					json.put(name, value);
				}
				arr.add(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(st);
			pool.returnConnection(conn);
		}
		return arr;
	}

	/**
	 * Reads the rowCount column of the first row, so the query must alias its count as rowCount;
	 * no row or an SQLException leaves 0.
	 */
	public static Integer getCount(String sql){
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		Integer count = 0;
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(st, sql);
			if (rs.next()) {
				count = rs.getInt("rowCount");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(st);
			pool.returnConnection(conn);
		}
		return count;
	}

	/**
	 * Returns only the first row, keyed by getColumnName rather than the label used by get. An
	 * empty result gives an empty object, so a caller's getLong or getInt then throws
	 * JSONException.
	 */
	public  static JSONObject getUniqueResult(String sql){
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		JSONObject json = new JSONObject();
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			System.out.println(sql);
			rs = JDBCUtil.getResultSet(st, sql);
			ResultSetMetaData meta = rs.getMetaData();
			if (rs.next()) {
				int count = meta.getColumnCount(); // 该ResultSet集合中列的数目
				for (int i = 0; i < count; i++) {
					String name = meta.getColumnName(i + 1); // 获得指定列的列名
					String value = rs.getString(i + 1) == null ? "" : rs.getString(i + 1); // 获得指定列的值
					json.put(name, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(st);
			pool.returnConnection(conn);
		}
		return json;
	}

	/**
	 * Returns false only on SQLException; one-argument calls bind here rather than to the varargs
	 * set.
	 */
	public  static boolean set(String sql) {
		Connection conn = null;
		Statement st = null;
		
		try {
			System.err.println(sql);
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			st.execute(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			JDBCUtil.close(st);
			pool.returnConnection(conn);
		}

		return true;
	}

	/**
	 * Assigns the ids of the array's entries to rows 1, 2 and 3 of the chosen table by position,
	 * and sets lingqu to 0. For array ids [7, 3] it sets user_id = CASE id WHEN 1 THEN 7 WHEN 2
	 * THEN 3 END, so row 3, with no matching WHEN, gets the CASE default of NULL. An empty array
	 * writes nothing and returns true.
	 */
	public static boolean updateHuodong(JSONArray array,int type) throws JSONException{
		if(array.size() > 0){
			String case_when = "";
			String tableName = "";
			switch (type) {
			case 0:
				tableName = "jjc_huodong";
				break;
			case 1:
				tableName = "lv_huodong";
				break;
			case 2:
				tableName = "ta_huodong";
				break;
			}
			for(int i=0;i<array.size();i++){
				JSONObject json = array.getJSONObject(i);
				case_when += (" WHEN " + (i+1) + " THEN " + json.getInt("id"));
			}
			
			return set("UPDATE "+tableName+" SET user_id = CASE id " + (case_when+" END ")+",lingqu = 0 where id in(1,2,3)");
		}
		return true;
	}
	
	public JSONObject getCurrentJsonObject(HRequset request) {
		return (JSONObject) request.getAttribute("curuser");
	}
	
	/**
	 * Returns 0 when curuser has no id entry.
	 */
	public int getUser_id(HRequset request){
		int id = 0;
		try {
			id = getCurrentJsonObject(request).getInt("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * 按指定列的值对查询结果分组
	 * @param sql
	 * @param keyValue  select中的key;
	 * @param isHasKey  是否在结果中保留该key
	 */
	public   JSONObject getWithKeyValue(String sql,String keyValue,boolean isHasKey){
		// Groups rows by the string value of column keyValue. Rows (type=a,x=1), (type=a,x=2) and
		// (type=b,x=3) with keyValue "type" give {"a":[two rows],"b":[one row]}. The type field is
		// dropped from each row when isHasKey is false; the key is read before removal, so
		// grouping works either way.
		JSONObject jsonObject = new JSONObject();
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(st, sql);
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				JSONObject json = new JSONObject();
				int count = meta.getColumnCount();
				for (int i = 0; i < count; i++) {
					String name = meta.getColumnLabel(i + 1);
					Object value = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
					json.put(name, value);
				}
				if(jsonObject.has(json.getString(keyValue))){
					JSONArray jsonArray = jsonObject.getJSONArray(json.getString(keyValue));
					if(!isHasKey){
						json.remove(keyValue);
					}
					jsonArray.add(json);
				}else{
					JSONArray jsonArray = new JSONArray();
					jsonObject.put(json.getString(keyValue), jsonArray);
					if(!isHasKey){
						json.remove(keyValue);
					}
					jsonArray.add(json);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(st);
			pool.returnConnection(conn);
		}
		return jsonObject;
	}
	
	public int insert(String sql){
		System.err.println(sql);
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		int id = -1;
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			st.execute(sql);
			// SQLite's last_insert_rowid() is per connection, so it must run on the same pooled
			// connection as the insert; -1 means the statement failed.
			rs = JDBCUtil.getResultSet(st, "select last_insert_rowid()"); 
			if(rs.next()){
				id = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(st);
			pool.returnConnection(conn);
		}

		return id;
	}
	
	// 以下为带参数的 SQL (PreparedStatement), 值按顺序对应 ?
	private static PreparedStatement prepare(Connection conn, String sql, Object... params) throws SQLException {
		// Binds values in order to 1-based placeholders with setObject; the caller closes the
		// statement.
		System.err.println(sql);
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}

	public static JSONArray get(String sql, Object... params) {
		JSONArray arr = new JSONArray();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = pool.getConnection();
			ps = prepare(conn, sql, params);
			rs = ps.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				JSONObject json = new JSONObject();
				for (int i = 0; i < meta.getColumnCount(); i++) {
					json.put(meta.getColumnLabel(i + 1), rs.getString(i + 1) == null ? "" : rs.getString(i + 1));
				}
				arr.add(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(ps);
			pool.returnConnection(conn);
		}
		return arr;
	}

	public static boolean set(String sql, Object... params) {
		// Delegates to insert and ignores the id, so an UPDATE counts as success whenever both
		// statements run without SQLException.
		return insert(sql, params) != -1;
	}

	/**
	 * @return 新插入行的 id, 失败时 -1
	 */
	public static int insert(String sql, Object... params) {
		Connection conn = null;
		PreparedStatement ps = null;
		Statement st = null;
		ResultSet rs = null;
		int id = -1;
		try {
			conn = pool.getConnection();
			ps = prepare(conn, sql, params);
			ps.executeUpdate();
			st = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(st, "select last_insert_rowid()");
			if (rs.next()) {
				id = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(st);
			JDBCUtil.close(ps);
			pool.returnConnection(conn);
		}
		return id;
	}

	@SessionClose
	public void sessionClose(HRequset request){
	}
}
