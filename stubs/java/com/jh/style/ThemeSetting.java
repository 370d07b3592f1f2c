// Stand-in for the platform's theme switch; this app has one theme, set in the manifest.
package com.jh.style;

import android.app.Activity;

public class ThemeSetting {
	public static void setTheme(Activity activity) {
	}
}
