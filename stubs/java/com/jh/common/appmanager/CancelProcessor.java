// Stand-in for the platform's cancel processor: an intent carrying "cancel" = true closes the activity.
package com.jh.common.appmanager;

import android.app.Activity;
import android.content.Intent;

public class CancelProcessor {
	private final Activity activity;

	public CancelProcessor(Activity activity) {
		this.activity = activity;
	}

	public boolean process(Intent intent) {
		if (intent != null && intent.getBooleanExtra("cancel", false)) {
			cancel();
			return true;
		}
		return false;
	}

	public void cancel() {
		activity.finish();
	}
}
