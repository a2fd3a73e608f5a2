/*
 * Drives MainActivity.pay through PayActivity, which records the paycode handed to payCallBack,
 * while the static Purchase.orderCode picks each order's outcome. Every test calls pay, idles the
 * main looper, then checks what was recorded.
 */
package org.evdevel.yzqsMM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.utils.GdxNativesLoader;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Orders through MainActivity.pay and the billing stand-in. libGDX's view is replaced by a plain one and
 * its natives are not loaded, so nothing of libGDX's graphics starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPayTest {
	private PayActivity activity;

	@Before
	public void setUp() {
		GdxNativesLoader.disableNativesLoading = true;
		activity = Robolectric.buildActivity(PayActivity.class).create().get();
		// Runs messages posted during onCreate, so pay starts from a settled activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		// orderCode is static and outlives a test, and JUnit fixes no method order, so a leftover
		// ORDER_OK would turn the unpaid test into a paid one.
		Purchase.orderCode = Purchase.UNPAID;
	}

	@Test
	public void unpaidOrderDoesNotReachPayCallBack() {
		activity.pay("PAYCODE_05");
		// Lets work that pay posted to the main thread finish before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.paid);
		// Expects pay to have shown a ProgressDialog and an unpaid order to close it.
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
	}

	@Test
	public void paidOrderReachesPayCallBackWithItsPayCode() {
		// Set before pay, since order reads orderCode at the moment it is called.
		Purchase.orderCode = Purchase.ORDER_OK;
		activity.pay("PAYCODE_05");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("PAYCODE_05", activity.paid);
	}

	public static class PayActivity extends MainActivity {
		/**
		 * Stays null unless payCallBack runs.
		 */
		String paid;

		@Override
		public View initializeForView(ApplicationListener listener, boolean useGL2IfAvailable) {
			return new View(this);
		}

		@Override
		public void payCallBack(String paycode) {
			paid = paycode;
		}
	}
}
