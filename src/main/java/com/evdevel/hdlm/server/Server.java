/*
 * Dispatches JSON commands from an in-memory session to annotated service methods. The constructor
 * builds a connection pool and injects it into @Init fields of the scanned services. connect then
 * creates a pair of IoSessions over two cross-wired message lists and starts a fresh worker
 * thread. That thread reads from the server side, looks up the handler named by "do", builds its
 * arguments from "param" and invokes it. Each connect replaces the previous sessions and thread.
 */
package com.evdevel.hdlm.server;

import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Init;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.SrcParam;
import com.evdevel.dao.ConnectionPool;
import com.evdevel.json.JsonCovert;
import com.evdevel.mina.handler.HRequset;
import com.evdevel.net.IoSession;
import com.evdevel.refect.MethodInstance;
import com.evdevel.refect.ServiceRefect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

public class Server implements Runnable {
	private volatile Thread currentThread;
	private IoSession clientSession;
	private IoSession session;
	private ServiceRefect controller;
	private boolean running = false;
	private final Object lock = new Object();
	private ConnectionPool connectionPool;

	public Server(String driver, String url, Set<Class<?>> set) {
		// User name and password are passed as empty strings; a failed createPool is only printed,
		// and init still runs.
		connectionPool = new ConnectionPool(driver, url, "", "");
		try {
			connectionPool.createPool();
		} catch (Exception e) {
			e.printStackTrace();
		}
		init(set);
	}

	// 将传过来的值，封装到方法的参数上面
	private Object[] getParams(final HRequset request, Object obj, Method m) {
		// 判断每个参数上面是否有Param注解
		Object params[] = new Object[m.getParameterTypes().length];
		// Only the first annotation of each parameter decides its value: @Param converts the named
		// entry of the param object to the parameter type, @HReq passes the request and @SrcParam
		// the raw param. Unannotated parameters stay null, and an exception leaves the remaining
		// slots null.
		Annotation parameterAnnotations[][] = m.getParameterAnnotations();
		Class<?> types[] = m.getParameterTypes();
		try {
			for (int i = 0; i < types.length; i++) {
				Annotation[] annotations = parameterAnnotations[i];
				if (annotations.length > 0) {
					if (annotations[0] instanceof Param) {
						params[i] = JsonCovert.covert(types[i], obj,
								((Param) annotations[0]).value());
					} else if (annotations[0] instanceof HReq) {
						params[i] = request;
					} else if (annotations[0] instanceof SrcParam) {
						params[i] = obj;
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	// 初始化
	private void init(Set<Class<?>> classset) {
		try {
			controller = new ServiceRefect(classset);
			initFeild();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initFeild() {
		try {
			// 遍历服务 找数据库连接属性
			for (Object object : controller.getServices()) {
				Field[] fields = object.getClass().getDeclaredFields();
				// 找数据库连接属性
				for (Field fe : fields) {

					Init init = fe.getAnnotation(Init.class);
					if (init != null) {
						// 属性包含Init注解
						Class<?> type = fe.getType();
						// Only fields both marked @Init and typed ConnectionPool receive the
						// shared pool; their previous accessibility is restored afterwards.
						if (type.equals(ConnectionPool.class)) {
							boolean acc = fe.isAccessible();
							fe.setAccessible(true);
							fe.set(object, connectionPool);
							fe.setAccessible(acc);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void start() {
		// 停止线程
		if (currentThread != null) {
			// Clearing currentThread before interrupting makes the old loop's identity check fail,
			// so that thread leaves its loop.
			Thread th = currentThread;
			currentThread = null;
			th.interrupt();
		}
		// 创建线程 开始线程
		currentThread = new Thread(this);
		currentThread.start();

	}

	// 获得IoSession
	public IoSession connect() {
		synchronized (lock) {
			if (clientSession != null) {
				clientSession.close();
				clientSession = null;
			}
			if (session != null) {
				// The old server session is passed to the services' close handling before it is
				// closed.
				controller.sessionClose(new HRequset(session));
				session.close();
				session = null;
			}
			try {
				// 创建消息队列 用于双方通信
				ArrayList<String> rec = new ArrayList<String>();
				// The client session writes into send and reads rec, while the server session does
				// the reverse, so each side's outgoing list is the other's incoming list.
				ArrayList<String> send = new ArrayList<String>();
				clientSession = new IoSession(rec, send);
				session = new IoSession(send, rec);
				start();
			} catch (Exception e) {
				return null;
			}
			return clientSession;
		}
	}

	// 服务器端代码 解析json 执行方法
	@Override
	public void run() {
		running = true;
		// 连接重建后旧线程退出, 只留 currentThread 处理消息
		while (running && currentThread == Thread.currentThread()) {
			try {
				// Exceptions from nextMessage are swallowed by the outer catch, and the while
				// condition is checked again.
				String message = session.nextMessage();
				try {
					// 解析json格式的字符串
					JSONObject json = new JSONObject(message);
					// Expects "do" and "param" keys; a missing one throws JSONException, which the
					// inner catch prints before the next message is read.
					String cmd = json.getString("do");
					Object obj = json.get("param");
					// With an "id" key its value is set on the request; otherwise the request is
					// built the same way without it. Commands with no registered handler are
					// skipped.
					if (json.has("id")) {
						try {
							HRequset request = new HRequset(session);
							request.setId(json.getString("id"));
							MethodInstance methodInstance = controller.getHandler(cmd);
							if (methodInstance != null) {
								
								Object[] para = getParams(request, obj,
										methodInstance.getMethod());
								methodInstance.invoke(para);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// 传递的请求包含HRequset对象
						HRequset requst = new HRequset(session);
						MethodInstance methodInstance = controller.getHandler(cmd);
						if (methodInstance != null) {
							Object[] para = getParams(requst, obj,
									methodInstance.getMethod());
							methodInstance.invoke(para);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
			}

		}
		System.out.println("server stoped");
	}

	public void stop() {
		running = false;
		// 停止线程
		if (currentThread != null) {
			Thread th = currentThread;
			currentThread = null;
			th.interrupt();
		}
	}
}
