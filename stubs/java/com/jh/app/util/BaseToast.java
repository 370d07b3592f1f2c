// Stand-in for the platform's toast built with its text.
package com.jh.app.util;

import android.content.Context;
import android.widget.Toast;

public class BaseToast {
	private final Toast toast;

	private BaseToast(Context context, String message) {
		toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
	}

	public static BaseToast getInstance(Context context, String message) {
		return new BaseToast(context, message);
	}

	public void show() {
		toast.show();
	}
}
