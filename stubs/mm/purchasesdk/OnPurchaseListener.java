/*
 * Stand-in for the China Mobile MM billing SDK (mm.purchasesdk), which no package registry serves.
 * Only the callbacks that org.evdevel.MM.IAPListener overrides. Not the vendor's code.
 */
package mm.purchasesdk;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int code, HashMap arg);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap arg);

	void onUnsubscribeFinish(int code);
}
