// Stand-in for the platform's device checks.
package com.jh.util;

import android.os.Build;

public class DeviceUtils {
	public static boolean isHWUI() {
		return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
	}

	public static boolean isMIUI() {
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
