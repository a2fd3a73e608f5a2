/*
 * Reads the client's static tables from a local SQLite file. initDatabase builds the file from a
 * script if it isn't there, getJson turns a query into an array of JSON rows, and getMapForJson
 * indexes those rows by one column. Each call opens its own connection and closes it in finally;
 * errors are printed, not thrown, apart from JSONException.
 */
package org.evdevel.hdlm.utils;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * 本地数据库 hdlm.db 的读取, 客户端的静态表(cards, skill, guan, shop, lou)从这里取
 */
public class Dao {
	private static final String DRIVER = "org.sqlite.JDBC";
	private static final String FILE = "hdlm.db";
	/**
	 * A relative path, so the file lies in the working directory.
	 */
	private static final String URL = "jdbc:sqlite:" + FILE;

	public Dao() {
		try {
			// Loads the SQLite JDBC driver so DriverManager can find it.
			Class.forName(DRIVER);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * hdlm.db 不存在时建库: 执行 classpath 中的 /hdlm.sql
	 */
	public void initDatabase() {
		// An existing file is never rebuilt, even an empty or half-written one.
		if (new File(FILE).exists()) {
			return;
		}
		Connection conn = null;
		Statement st = null;
		try {
			InputStream in = Dao.class.getResourceAsStream("/hdlm.sql");
			// The delimiter \A makes next return the whole stream as one token.
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String sql = scanner.next();
			scanner.close();
			// Opening the connection creates the database file.
			conn = DriverManager.getConnection(URL);
			st = conn.createStatement();
			// executeUpdate 不带参数时由 sqlite 逐条执行整个脚本
			st.executeUpdate(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(null, st, conn);
		}
	}

	/**
	 * 查询结果, 每行一个 JSONObject; 数字为数字, 文本为字符串, null 为 ""
	 */
	public JSONArray getJson(String sql) {
		JSONArray arr = new JSONArray();
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = DriverManager.getConnection(URL);
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			ResultSetMetaData meta = rs.getMetaData();
			int count = meta.getColumnCount();
			while (rs.next()) {
				JSONObject json = new JSONObject();
				for (int i = 0; i < count; i++) {
					Object value = rs.getObject(i + 1);
					// Columns count from 1; the label honours an AS alias in the query.
					json.put(meta.getColumnLabel(i + 1), value == null ? "" : value);
				}
				arr.add(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(rs, st, conn);
		}
		return arr;
	}

	/**
	 * 查询结果按 keyColumn 的值(转成字符串)放入 Map, 调用处都用 id+"" 取
	 */
	public Map getMapForJson(String sql, String keyColumn, Class<?> keyType) throws JSONException {
		Map<String, JSONObject> map = new HashMap<String, JSONObject>();
		JSONArray arr = getJson(sql);
		for (int i = 0; i < arr.size(); i++) {
			JSONObject json = arr.getJSONObject(i);
			// String.valueOf makes id 5 the key "5"; with duplicate keys the last row wins.
			map.put(String.valueOf(json.get(keyColumn)), json);
		}
		return map;
	}

	/**
	 * Closes the result set, then the statement, then the connection; null arguments are skipped.
	 */
	private void close(ResultSet rs, Statement st, Connection conn) {
		try {
			if (rs != null) {
				rs.close();
			}
			if (st != null) {
				st.close();
			}
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
