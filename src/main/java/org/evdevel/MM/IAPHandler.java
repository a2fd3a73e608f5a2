/*
 * Receives the billing init result on the main thread and closes the waiting dialog. Messages with
 * any other what value are ignored.
 */
package org.evdevel.MM;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.evdevel.yzqsMM.MainActivity;

/**
 * 计费消息处理，IAPListener把计费初始化的结果发到这里
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;

	private MainActivity context;

	public IAPHandler(MainActivity context) {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == INIT_FINISH) {
			context.dismissProgressDialog();
			System.out.println("初始化结果：" + msg.obj);
		}
	}
}
