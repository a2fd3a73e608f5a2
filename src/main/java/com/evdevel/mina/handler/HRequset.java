/*
 * Wraps one IoSession so that replies go out as JSON text carrying "do" (the action), an optional
 * "id" and "param" (the payload). Every response overload passes its payload to the one private
 * send method. An id given to setId stays in the instance and is attached to every later reply
 * until it is replaced. Attribute access and close go straight to the wrapped session.
 */
package com.evdevel.mina.handler;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.net.IoSession;

/**
 * 请求
 */
public class HRequset {
	public static final int TYPE_SEND = 0;
	public static final int TYPE_POST = 1;
	/** 请求指令id */
	private String id; 
	private IoSession session;

	public HRequset(IoSession session) {
		this.session = session;
	}

	/**
	 * Builds a fresh JSONObject on each call and writes its string form; any failure while
	 * building or writing is printed and swallowed, so callers get no error.
	 */
	private void send(String action, Object param) {
		JSONObject res = new JSONObject();
		try {
			res.put("do", action);
			// A null id leaves the "id" key out of the reply rather than sending it empty.
			if (id != null)
				res.put("id", id);
			res.put("param", param);
			session.write(res.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void close() {
		session.close();
	}

	public Object getAttribute(Object key) {
		return session.getAttribute(key);
	}

	public IoSession getSession() {
		return session;
	}

	public void response(String action, JSONArray json) {
		send(action, json);
	}

	public void response(String action, JSONObject json) {
		send(action, json);
	}

	public void response(String action, Number number) {
		send(action, number);
	}

	public void response(String action, String string) {
		send(action, string);
	}

	public void response(String action, boolean tag) {
		send(action, tag);
	}

	public void setAttribute(Object key, Object value) {
		session.setAttribute(key, value);
	}

	/**
	 * 设置指令id
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}
}
