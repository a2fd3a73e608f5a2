/*
 * Holds a target object and one of its reflected methods, and invoke passes the arguments to
 * Method.invoke, so an exception thrown inside arrives wrapped in InvocationTargetException.
 */
package com.evdevel.refect;

import java.lang.reflect.Method;

/**
 * 一个对象与它的一个方法, 收到指令时调用
 */
public class MethodInstance {
	private Object target;
	private Method method;

	public MethodInstance(Object target, Method method) {
		this.target = target;
		this.method = method;
	}

	public Method getMethod() {
		return method;
	}

	public Object invoke(Object[] args) throws Exception {
		return method.invoke(target, args);
	}
}
