// Stand-in for the platform's status bar helper.
package com.jh.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtils {
	public static void control(Activity activity) {
		control(activity, true);
	}

	public static void control(Activity activity, boolean show) {
		if (show) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
