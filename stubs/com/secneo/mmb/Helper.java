// Plain stand-in for the app-protection helper: it logs that it ran and unpacks or decodes nothing.
package com.secneo.mmb;

import android.app.Application;
import android.util.Log;

public class Helper {
	public static void install(Application app) {
		Log.i("Helper", "install " + app.getPackageName());
	}
}
