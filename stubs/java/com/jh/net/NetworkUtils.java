// Stand-in for the platform's network helpers.
package com.jh.net;

import android.content.Context;

public class NetworkUtils {
	public static boolean isNetworkAvailable(Context context) {
		return NetStatus.hasNet(context);
	}

	/** The platform moves http to https only where its server speaks https; this app's server speaks http. */
	public static String replaceHttpToHttps(String url) {
		return url;
	}
}
