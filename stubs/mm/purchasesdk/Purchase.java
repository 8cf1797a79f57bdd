// Plain stand-in for China Mobile's MM billing SDK, a billing service that is not rebuilt here.
// init answers "ready" a moment later on the main looper; every order is answered unpaid.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	static final String INIT_READY = "0";
	static final String ORDER_UNPAID = "1";
	static final long INIT_DELAY_MS = 500;

	static Purchase instance = new Purchase();

	private String appId;
	private String appKey;
	private int count;

	protected Purchase() {
	}

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int count) {
		this.appId = appId;
		this.appKey = appKey;
		this.count = count;
	}

	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_READY);
			}
		}, INIT_DELAY_MS);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("Paycode", paycode);
		listener.onBillingFinish(ORDER_UNPAID, result);
	}

	public static String getReason(String code) {
		if (INIT_READY.equals(code)) {
			return "ready";
		}
		if (ORDER_UNPAID.equals(code)) {
			return "not paid: this stand-in has no billing service";
		}
		return "unknown code " + code;
	}
}
