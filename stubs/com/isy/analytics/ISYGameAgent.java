// Plain stand-in for the ISY game agent, an order and analytics service: it logs what it is told
// and gives each order a new id.
package com.isy.analytics;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

public class ISYGameAgent {
	private static final String TAG = "ISYGameAgent";

	private static final ISYGameAgent instance = new ISYGameAgent();

	private final AtomicLong orders = new AtomicLong();

	public static ISYGameAgent getInstance() {
		return instance;
	}

	public void init(Application app) {
		Log.i(TAG, "init " + app.getPackageName());
	}

	public void distribution(Application app) {
		Log.i(TAG, "distribution " + app.getPackageName());
	}

	public String pay(Activity act, String sdkId, String extra, String productId, String name, String price) {
		String orderId = System.currentTimeMillis() + "-" + orders.incrementAndGet();
		Log.i(TAG, "pay order=" + orderId + " sdk=" + sdkId + " product=" + productId + " name=" + name + " price=" + price);
		return orderId;
	}

	public void payCallBack(Activity act, String orderId, String trade, String status, String extra) {
		Log.i(TAG, "payCallBack order=" + orderId + " trade=" + trade + " status=" + status);
	}

	public void onResume(Activity act) {
		Log.i(TAG, "onResume " + act.getLocalClassName());
	}

	public void onPause(Activity act) {
		Log.i(TAG, "onPause " + act.getLocalClassName());
	}
}
