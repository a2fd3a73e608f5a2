/*
 * Builds the command table at construction. It makes one instance of each concrete
 * Service-annotated class, maps each Request value to that instance's method, and gathers its
 * SessionClose methods. Later getHandler looks a command up by name, and sessionClose passes the
 * request to every gathered method.
 */
package com.evdevel.refect;

import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SessionClose;
import com.evdevel.mina.handler.HRequset;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 为每个带 Service 注解的类创建一个实例, 并按 Request 的指令名找到处理方法
 */
public class ServiceRefect {
	private List<Object> services = new ArrayList<Object>();
	private Map<String, MethodInstance> handlers = new HashMap<String, MethodInstance>();
	private List<MethodInstance> sessionCloses = new ArrayList<MethodInstance>();

	public ServiceRefect(Set<Class<?>> classes) throws Exception {
		for (Class<?> c : classes) {
			if (c.getAnnotation(Service.class) == null
					|| Modifier.isAbstract(c.getModifiers())) {
				continue;
			}
			// Needs a no-argument constructor; an exception here ends the whole constructor, so no
			// later class is registered.
			Object service = c.getDeclaredConstructor().newInstance();
			services.add(service);
			// getMethods returns public methods, inherited ones included, so a Request method from
			// a superclass is registered on each subclass instance.
			for (Method m : c.getMethods()) {
				Request request = m.getAnnotation(Request.class);
				if (request != null) {
					// Duplicate command names overwrite each other; the last one in set and method
					// order wins.
					handlers.put(request.value(), new MethodInstance(service, m));
				}
				// 继承来的方法只在声明它的类上调用一次
				if (m.getAnnotation(SessionClose.class) != null
						&& m.getDeclaringClass() == c) {
					sessionCloses.add(new MethodInstance(service, m));
				}
			}
		}
	}

	public List<Object> getServices() {
		return services;
	}

	public MethodInstance getHandler(String key) {
		return handlers.get(key);
	}

	/**
	 * 会话关闭时调用所有 SessionClose 方法
	 */
	public void sessionClose(HRequset request) {
		for (MethodInstance instance : sessionCloses) {
			// Each call has its own try, so one failing method is printed and the rest still run.
			try {
				instance.invoke(new Object[] { request });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
