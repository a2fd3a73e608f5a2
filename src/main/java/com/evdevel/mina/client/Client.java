/*
 * Routes each pushed command to the one currently registered screen. findMethodInstance scans that
 * screen's public methods for a Request annotation whose value equals the command key, and returns
 * them bound to the screen. Screens regist and unregist themselves as they appear and leave.
 */
package com.evdevel.mina.client;

import com.evdevel.anotation.Request;
import com.evdevel.refect.MethodInstance;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 客户端: 服务器推送的指令交给当前注册的界面的 Request 方法
 */
public class Client extends BaseClient {
	/**
	 * Volatile, and read once into a local in findMethodInstance, so an unregist during a scan
	 * does not change the target mid-scan.
	 */
	private volatile Object screen;

	public Client(String driver, String url, Set<Class<?>> servicesClass) {
		super(driver, url, servicesClass);
	}

	/** 注册当前界面 */
	public void regist(Object screen) {
		// Null is ignored, and registering replaces any earlier screen.
		if (screen != null) {
			this.screen = screen;
		}
	}

	/** 取消注册 */
	public void unregist(Object screen) {
		// Only the registered screen can unregister, so a late call from a previous screen leaves
		// the new one in place.
		if (screen != null && screen == this.screen) {
			this.screen = null;
		}
	}

	@Override
	public List<MethodInstance> findMethodInstance(String key) {
		List<MethodInstance> instances = new ArrayList<MethodInstance>();
		Object target = screen;
		if (target != null) {
			for (Method m : target.getClass().getMethods()) {
				Request request = m.getAnnotation(Request.class);
				if (request != null && request.value().equals(key)) {
					instances.add(new MethodInstance(target, m));
				}
			}
		}
		// No screen, or no matching method, gives an empty list, never null.
		return instances;
	}
}
