/*
 * Checks that a reconnect replaces the in-process server's thread. ThreadService records the
 * thread that ran its handler. The test posts once per connection and then waits for the first
 * thread to end.
 */
package com.evdevel.hdlm.server;

import static org.junit.Assert.assertFalse;

import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.mina.client.Client;
import com.evdevel.mina.handler.HRequset;

import java.util.Collections;

import org.junit.Test;

/**
 * The in-process server through the client, with a service that notes which server thread ran it.
 */
public class ServerTest {

	@Service
	public static class ThreadService {
		/**
		 * volatile, because a server thread writes it and the test thread reads it.
		 */
		static volatile Thread handler;

		@Request("thread")
		public void thread(@HReq HRequset request) {
			handler = Thread.currentThread();
			// The response is what lets post return; without it post would time out.
			request.response("thread", new JSONObject());
		}
	}

	@Test(timeout = 30000)
	public void reconnectStopsTheOldServerThread() throws Exception {
		Client client = new Client("org.sqlite.JDBC", "jdbc:sqlite::memory:",
				Collections.<Class<?>>singleton(ThreadService.class));
		client.connect("");
		client.post("thread", new JSONObject());
		Thread first = ThreadService.handler;

		client.close();
		client.connect("");
		client.post("thread", new JSONObject());
		// The wait is bounded at 5 seconds so that a thread that does not stop fails the assertion
		// rather than hanging.
		first.join(5000);
		assertFalse(first.isAlive());
		client.close();
	}
}
