/*
 * Reads the isForce setting from the cordova_setting preferences file; when nothing is stored it
 * returns "0".
 */
package com.pelmedor.cordova.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cordova 组件设置
 */
public class SharePreferenceCordova {
	private static final String FILE_NAME = "cordova_setting";
	/** "1"：每次显示都重新加载 */
	private static final String IS_FORCE = "isForce";
	private final SharedPreferences sp;

	private SharePreferenceCordova(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static SharePreferenceCordova getInstance(Context context) {
		return new SharePreferenceCordova(context);
	}

	public String getIsForce() {
		return sp.getString(IS_FORCE, "0");
	}
}
