/*
 * Runs one city's tick minute by minute, without waiting in real time. The duration property is
 * set to 1. A Performable counts the calls to timeOut. The test shows that the timeout and the end
 * of the hold come only in a minute when the owner, user 7, is in the online map that the City
 * shares.
 */
package com.evdevel.hdlm.server;

import static org.junit.Assert.assertEquals;

import com.evdevel.hdlm.entitys.City;
import com.evdevel.hdlm.interfaces.Performable;
import com.evdevel.hdlm.utils.Tools;
import com.evdevel.mina.handler.HRequset;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A held city's minutes, as the server's tick counts them.
 */
public class CityTest {
	/**
	 * Counts calls to timeOut; the anonymous Performable increments it.
	 */
	private int timeOuts;

	@Test
	public void occupationEndsWhenTheOwnerIsBackAfterTheDuration() throws Exception {
		// Tools.properties is shared, so the finally block removes the key again.
		Tools.properties.setProperty("duration", "1");
		try {
			Map<Integer, HRequset> online = new HashMap<Integer, HRequset>();
			// The City keeps this map, so later puts change whom it sees as online.
			City city = new City(online);
			city.setUserId(7);
			city.setPerformable(new Performable() {
				public void execute(HRequset request, City city) {
				}

				public void timeOut(HRequset request, City city) {
					timeOuts++;
				}
			});
			city.start();

			// The owner is offline in the minute the duration is reached, and back in the next.
			minutePasses(city);
			// Only the presence of key 7 matters for being online, so a request with a null
			// argument is enough.
			online.put(7, new HRequset(null));
			minutePasses(city);

			assertEquals(1, timeOuts);
			// A user id of 0 means the city is no longer held.
			assertEquals(0, city.getUserId());
		} finally {
			Tools.properties.remove("duration");
		}
	}

	/**
	 * Sets the private lastTime to one minute ago, so the next tick counts a full minute.
	 */
	private static void minutePasses(City city) throws Exception {
		Field lastTime = City.class.getDeclaredField("lastTime");
		lastTime.setAccessible(true);
		lastTime.setLong(city, System.currentTimeMillis() - 60 * 1000);
		city.tick();
	}
}
