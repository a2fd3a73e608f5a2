/*
 * Passes string messages between threads in one process through two lists, one to read and one to
 * write. Each list access holds that list's monitor: write appends and wakes waiters on the out
 * list, and nextMessage blocks on the in list until it has a message. close sets the flag and
 * wakes both lists, so a blocked reader leaves with an IOException.
 */
package com.evdevel.net;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内的会话: 从一个队列读消息, 向另一个队列写消息
 */
public class IoSession {
	private List<String> in;
	private List<String> out;
	private volatile boolean closed = false;
	private Map<Object, Object> attributes = Collections.synchronizedMap(new HashMap<Object, Object>());

	/**
	 * @param in  读消息的队列
	 * @param out 写消息的队列
	 */
	public IoSession(List<String> in, List<String> out) {
		this.in = in;
		this.out = out;
	}

	/**
	 * 取下一条消息, 队列为空时等待
	 */
	public String nextMessage() throws InterruptedException, IOException {
		synchronized (in) {
			// A loop, not an if: a wakeup that finds the list still empty and the session open
			// waits again.
			while (in.isEmpty() && !closed) {
				in.wait();
			}
			// Checked after waking, so after close even queued messages are no longer returned.
			if (closed) {
				throw new IOException("session closed");
			}
			return in.remove(0);
		}
	}

	public void write(String message) {
		synchronized (out) {
			out.add(message);
			out.notifyAll();
		}
	}

	public void close() {
		closed = true;
		synchronized (in) {
			in.notifyAll();
		}
		synchronized (out) {
			out.notifyAll();
		}
	}

	public Object getAttribute(Object key) {
		return attributes.get(key);
	}

	public void setAttribute(Object key, Object value) {
		attributes.put(key, value);
	}
}
