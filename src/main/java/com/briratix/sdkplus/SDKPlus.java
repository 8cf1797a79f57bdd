/*
 * Static entry points for the app process: onLoad starts ISYGameAgent and runs its distribution
 * step on a worker thread, attachBaseContext installs Helper, and msdkid supplies the id
 * BillingPlus sends with payments.
 */
package com.briratix.sdkplus;

import android.app.Application;
import android.util.Log;

import com.isy.analytics.ISYGameAgent;
import com.secneo.mmb.Helper;

public class SDKPlus {
	public static String msdkid = "1";
	public static String chanelid = "1";

	public static void onLoad(Application app) {
		
		ISYGameAgent.getInstance().init(app);
		new Thread(new Runnable() {
			public void run() {
				ISYGameAgent.getInstance().distribution(app);
				Log.i("====================", "SDK 支付sdk" + msdkid);
			}
		}).start();
	}

	public static void attachBaseContext(Application app) {
		Helper.install(app);
		
	}
}
