// Stand-in for the platform's toast helper.
package com.jh.app.util;

import android.content.Context;
import android.widget.Toast;

public class BaseToastV {
	private final Context context;

	private BaseToastV(Context context) {
		this.context = context.getApplicationContext();
	}

	public static BaseToastV getInstance(Context context) {
		return new BaseToastV(context);
	}

	public void showToastShort(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
