// Stand-in for the platform's location registration; this app collects no locations.
package com.jh.common.collect;

import android.content.Context;

public class LocationRegesiter {
	public static void regesiterListener(Context context) {
	}
}
