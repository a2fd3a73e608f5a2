/*
 * A client that exchanges JSON text messages with a session obtained from Server. connect starts a
 * reader thread running run, which hands each message to messageReceived, and a SendThread that
 * writes queued strings. Messages carry "do" and "param". One that also has "id" completes a
 * pending post through the static postMap. One without "id" is dispatched to the MethodInstances
 * from findMethodInstance, with arguments built by getParams.
 */
package com.evdevel.mina.client;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.SrcParam;
import com.evdevel.hdlm.server.Server;
import com.evdevel.json.JsonCovert;
import com.evdevel.net.IoSession;
import com.evdevel.refect.MethodInstance;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 客户端基类
 */
public abstract class BaseClient implements Runnable {
	private Server server;
	private IoSession session;
	private volatile boolean connect = false;
	private Thread cuThread;
	private SendThread sendThread;
	/**
	 * Shared by all instances; it is incremented under the postMap lock so that each post gets a
	 * distinct id.
	 */
	private static Long postid = 0L;
	/**
	 * Maps a post id to its reply; a key that is present with a null value marks a post still
	 * waiting.
	 */
	private static final Map<Long, Object> postMap = Collections.synchronizedMap(new HashMap<Long, Object>());
	/** How long post waits for its reply, in milliseconds. */
	private static final long POST_TIMEOUT = 10000;

	public BaseClient(String driver, String url, Set<Class<?>> servicesClass) {
		server = new Server(driver, url, servicesClass);
		System.out.println(driver + "\n" + url);
	}

	public boolean connect(Object callBack) {
		// Calling again while connected returns true without opening a new session; a null session
		// leaves connect false and starts no threads.
		if (!connect) {
			session = server.connect();
			if (session != null) {
				connect = true;
				cuThread = new Thread(this);
				cuThread.start();
				sendThread = new SendThread();
				sendThread.start();
			}
			return connect;
		}
		return true;
	}

	private Object[] getParams(Object obj, Method method) {
		Class<?>[] parameterType = method.getParameterTypes();
		Annotation[][] annotations = method.getParameterAnnotations();
		Object[] coParam = new Object[method.getParameterTypes().length];
		// 转化参数属性
		try {
			for (int i = 0; i < parameterType.length; i++) {
				Annotation[] annos = annotations[i];
				// Only the first annotation is checked. @Param passes the parameter type, the
				// whole param and the annotation value to JsonCovert.covert. @SrcParam receives
				// the whole param, and unannotated parameters stay null.
				if (annos.length > 0) {
					if (annos[0] instanceof Param) {
						// 参数属性
						String atr = ((Param) annos[0]).value();
						coParam[i] = JsonCovert
								.covert(parameterType[i], obj, atr);
					} else if (annos[0] instanceof SrcParam) {
						coParam[i] = obj;
					}
				}
			}
		} catch (Exception e) {
			// An exception stops the loop, so later parameters stay null in the returned array.
			e.printStackTrace();
		}
		return coParam;
	}

	public abstract List<MethodInstance> findMethodInstance(String key);

	public void messageReceived(IoSession session, Object message) throws Exception {
		try {
			JSONObject action = new JSONObject(message.toString());
			String key = action.getString("do");
			Object obj = action.get("param");
			MethodInstance instance = null;
			if (action.has("id")) {
				Long id = action.getLong("id");
				synchronized (postMap) {
					// Replies for ids that are no longer pending, such as after post timed out,
					// are dropped.
					if (postMap.containsKey(id)) {
						postMap.put(id, obj);
					}
				}
			} else {
				List<MethodInstance> instances = findMethodInstance(key);
				if (instances != null) {
					// Handlers run from last to first; an exception from one reaches the outer
					// catch and skips the rest.
					for (int i = instances.size() - 1; i > -1; i--) {
						instance = instances.get(i);
						instance.invoke(getParams(obj, instance.getMethod()));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void run() {
		while (connect) {
			// Exceptions from reading or handling are ignored; only connect ends this loop.
			try {
				Object message = session.nextMessage();
				messageReceived(session, message);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Blocks, polling postMap, until a non-null reply for this id arrives. Throws
	 * TimeroutException when none arrives within POST_TIMEOUT or the client is closed meanwhile.
	 */
	public Object post(String key, Object msg) throws TimeroutException {
		if (connect) {
			boolean isSend = false;
			long id;
			synchronized (postMap) {
				postid++;
				id = postid;
			}
			// 发送一次后等待对应 id 的回复
			long deadline = System.currentTimeMillis() + POST_TIMEOUT;
			while (connect && System.currentTimeMillis() < deadline) {
				if (!isSend) {
					isSend = true;
					JSONObject object = new JSONObject();
					try {
						object.put("do", key);
						object.put("param", msg);
						object.put("id", id);
						// The pending entry is added before the write so that a reply arriving at
						// once finds its key.
						postMap.put(id, null);
						session.write(object.toString());
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}
				// This check runs on every pass of the loop, with no pause between checks.
				if (postMap.get(id) != null) {
					return postMap.remove(id);
				}
			}
			// The entry is removed on timeout so that messageReceived ignores a late reply.
			postMap.remove(id);
			throw new TimeroutException();
		}
		return null;
	}

	public boolean send(String key, Object param) {
		boolean ret = false;
		// Writes on the calling thread rather than through SendThread; returns false when not
		// connected or when building the JSON fails.
		if (connect) {
			JSONObject object = new JSONObject();
			try {
				object.put("do", key);
				object.put("param", param);
				session.write(object.toString());
				ret = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return ret;
	}

	public boolean close() {
		session.close();
		connect = false;
		session = null;
		return true;
	}

	class SendThread extends Thread {
		private List<String> msgs = new ArrayList<String>();

		@Override
		public void run() {
			while (connect) {
				// Waiting and writing both happen under the msgs lock, and send notifies on that
				// lock after adding a message.
				synchronized (msgs) {
					if (msgs.isEmpty())
						try {
							msgs.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					else {
						String msg = msgs.remove(0);
						try {
							session.write(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		public void send(String msg) {
			synchronized (msgs) {
				msgs.add(msg);
				msgs.notify();
			}
		}
	}
}
