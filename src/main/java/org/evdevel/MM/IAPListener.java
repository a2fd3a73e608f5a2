/*
 * Receives purchase SDK callbacks and routes their results. A successful billing hands the pay
 * code to the bridge listener on GameManager. Init completion is forwarded to the IAPHandler as
 * message 10000, and query and unsubscribe results are only printed. Every callback that does
 * something, except init, dismisses the progress dialog on the MainActivity.
 */
package org.evdevel.MM;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.yzqsMM.MainActivity;

public class IAPListener implements OnPurchaseListener {

	private final String TAG = IAPListener.class.getSimpleName();
	private MainActivity context;
	private IAPHandler iapHandler = null;

	public IAPListener(Context context, IAPHandler iaphandler) {
		// The cast throws ClassCastException unless the Context passed in is a MainActivity,
		// because the callbacks need its dismissProgressDialog.
		this.context = (MainActivity)context;
		iapHandler = iaphandler;
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		// Codes 102 and 104 are both treated as success, but only when the result map is present;
		// otherwise the SDK's reason text for the code is printed.
		if ((code == 102 || code == 104) && arg1 != null) {
			String Paycode = (String) arg1.get("Paycode");
			GameManager.getIntance().bridgeListener.payCallBack(Paycode);
			context.dismissProgressDialog();
			System.out.println("订购结果：订购成功");
		} else {
			context.dismissProgressDialog();
			System.out.println("订购结果：" + Purchase.getReason(code));
		}
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		System.err.println("Init finish, status code = " + code);
		// 初始化结束，通知处理器
		Message message = iapHandler.obtainMessage(10000);
		// The message carries the reason text for the status code, so the handler can show it.
		message.obj = "" + Purchase.getReason(code);
		message.sendToTarget();
		
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		// 查询代码结束
		iapHandler.obtainMessage(10002);
		// 显示查询结果
		String result = "查询成功,该商品已购买";
		// Only code 101 reads the result map. LeftDay, OrderId and Paycode are each appended only
		// when non-null and non-blank after trimming, and the untrimmed value is what gets
		// appended.
		if (code != 101) {
			result = "查询结果：" + Purchase.getReason(code);
		} else {
			String orderID = (String) arg1.get("OrderId");
			String Paycode = (String) arg1.get("Paycode");

			String leftDayStr = (String) arg1.get("LeftDay");
			if (leftDayStr != null) {
				String temp = leftDayStr.trim();
				if (temp.length() != 0) {
					result += ",剩余时间 ： " + leftDayStr;
				}
			}

			if (orderID != null) {
				String temp = orderID.trim();
				if (temp.length() != 0) {
					result += (",OrderID ： " + orderID);
				}
			}

			if (Paycode != null) {
				String temp = Paycode.trim();
				if (temp.length() != 0) {
					result += (",Paycode:" + Paycode);
				}
			}
		}

		System.out.println(result);
		context.dismissProgressDialog();
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		context.dismissProgressDialog();
	}

}
