/*
 * Hooks SDKPlus into application startup: attachBaseContext once the base context is set, then
 * onLoad when the application is created.
 */
package com.briratix.sdkplus.example;

import android.app.Application;
import android.content.Context;

import com.briratix.sdkplus.SDKPlus;

public class ExampleApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		SDKPlus.attachBaseContext(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SDKPlus.onLoad(this);
	}
}
