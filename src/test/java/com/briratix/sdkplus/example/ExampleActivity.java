/*
 * Wires BillingPlus into a minimal activity for the tests: onCreate initialises it with this
 * activity as both context and callback and registers two products, and buy, back and the
 * lifecycle hooks hand straight to it. Every callback is appended to results as text.
 */
package com.briratix.sdkplus.example;

import android.app.Activity;
import android.os.Bundle;

import com.briratix.sdkplus.BillingPlus;
import com.briratix.sdkplus.SdkCallBack;

import java.util.ArrayList;
import java.util.List;

public class ExampleActivity extends Activity implements SdkCallBack {
	/**
	 * Filled in callback order, as "code iapId" for billing and "exit true" or "exit false" for
	 * the dialog; JobsTest compares these exact strings.
	 */
	public final List<String> results = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BillingPlus.getInstance().init(this, this);
		// The trailing strings are the per-channel IDs that the getIapDataBy lookups in JobsTest
		// match to IDs 1 and 2.
		BillingPlus.getInstance().addIapData(1, "100 coins", 600, "md001", "migu001", "unicom001", "mm001", "tele001");
		BillingPlus.getInstance().addIapData(2, "500 coins", 2000, "md002", "migu002", "unicom002", "mm002", "tele002");
	}

	public void buy(int iapId) {
		BillingPlus.getInstance().doBilling(this, iapId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BillingPlus.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BillingPlus.getInstance().onPause(this);
	}

	@Override
	public void onBackPressed() {
		BillingPlus.getInstance().exit(this);
	}

	@Override
	public void onBillingResult(String code, int iapId, String msg) {
		results.add(code + " " + iapId);
	}

	@Override
	public void onExitResult(boolean exit) {
		results.add("exit " + exit);
		if (exit) {
			finish();
		}
	}
}
