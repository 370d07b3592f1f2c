// Stand-in for the platform's log helper.
package com.jh.util;

import android.util.Log;

public class LogUtil {
	public static void println(String message) {
		Log.i("JH", String.valueOf(message));
	}
}
