// Stand-in for the platform's app manager: no forced update is ever pending here.
package com.jh.common.appmanager;

import android.app.Activity;

public class AppManager {
	private static Activity rootActivity;

	public static void checkforceUpdate() {
	}

	public static void setRootActivity(Activity activity) {
		rootActivity = activity;
	}
}
