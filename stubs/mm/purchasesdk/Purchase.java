/*
 * Stand-in for the China Mobile MM billing SDK (mm.purchasesdk), which no package registry serves.
 * Only the members that MainActivity and IAPListener call. Not the vendor's code: it charges nothing
 * and every order ends unpaid, unless a test sets orderCode itself.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	/** Code of a finished init. */
	public static final int INIT_OK = 100;
	/** Code of a finished order, as IAPListener reads it. */
	public static final int ORDER_OK = 102;
	/** Code of an order that was not paid. */
	public static final int UNPAID = 401;

	/** What the next orders answer. Only a test sets it to ORDER_OK. */
	public static int orderCode = UNPAID;

	private static Purchase instance;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public static String getReason(int code) {
		return code == ORDER_OK ? "订购成功" : code == INIT_OK ? "初始化完成" : "未支付";
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void order(Context context, String paycode, OnPurchaseListener listener) {
		HashMap arg = new HashMap();
		arg.put("Paycode", paycode);
		listener.onBillingFinish(orderCode, arg);
	}
}
