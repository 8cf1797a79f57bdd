// Stand-in for the listener of China Mobile's MM billing SDK: the callbacks that BillingPlus overrides.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(String code, HashMap<String, Object> info);

	void onInitFinish(String code);

	void onQueryFinish(String code, HashMap<String, Object> info);

	void onUnsubscribeFinish(String code);
}
