/*
 * Shows that post on the client gives up with TimeroutException instead of blocking when no reply
 * comes. The first test posts a key that no handler serves. In the second test, HoldService blocks
 * the server thread on two latches while a second thread posts, and the test closes the client in
 * the meantime.
 */
package com.evdevel.mina.client;

import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.mina.handler.HRequset;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/**
 * post through the in-process server when no reply comes: it ends with TimeroutException.
 */
public class BaseClientTest {

	@Service
	public static class HoldService {
		/**
		 * Counted down once the request reaches the handler, so the test knows the post is under
		 * way.
		 */
		static final CountDownLatch arrived = new CountDownLatch(1);
		/**
		 * Keeps the handler blocked without a response until the test releases it.
		 */
		static final CountDownLatch release = new CountDownLatch(1);

		@Request("hold")
		public void hold(@HReq HRequset request) throws InterruptedException {
			arrived.countDown();
			release.await();
		}
	}

	/**
	 * Each call builds a new client over an in-memory SQLite database that serves only
	 * HoldService.
	 */
	private static Client connected() {
		Client client = new Client("org.sqlite.JDBC", "jdbc:sqlite::memory:",
				Collections.<Class<?>>singleton(HoldService.class));
		client.connect("");
		return client;
	}

	@Test(timeout = 30000, expected = TimeroutException.class)
	public void postWithNoHandlerTimesOut() throws Exception {
		// Bag.updateBag posts this key, and no service answers it.
		connected().post("updateBag", new JSONObject());
	}

	@Test(timeout = 30000)
	public void postEndsWhenTheClientIsClosedMeanwhile() throws Exception {
		final Client client = connected();
		// A one-element array carries the exception out of the anonymous Runnable, whose captured
		// locals must be final.
		final Object[] thrown = new Object[1];
		Thread poster = new Thread(new Runnable() {
			public void run() {
				try {
					client.post("hold", new JSONObject());
				} catch (TimeroutException e) {
					thrown[0] = e;
				}
			}
		});
		poster.start();
		// Closing only after the request has arrived makes the close happen while post is waiting.
		HoldService.arrived.await();
		client.close();
		poster.join(5000);
		// Releases the blocked server thread after the poster has ended.
		HoldService.release.countDown();
		assertTrue(thrown[0] instanceof TimeroutException);
	}
}
