// Stand-in for the platform's login session store: the JD auth code its sign-on SDK saved (a one-time
// hand-over: read once, then gone), the user identity and the logged-in tag.
package com.jh.common.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

public class SharedPreferencesUtil {
	private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

	public static SharedPreferencesUtil getInstance() {
		return INSTANCE;
	}

	private SharedPreferences sp() {
		return AppSystem.getInstance().getContext().getSharedPreferences("jh_login_session", Context.MODE_PRIVATE);
	}

	public String getJDAUTHCODE() {
		String code = sp().getString("JDAUTHCODE", "");
		sp().edit().remove("JDAUTHCODE").commit();
		return code;
	}

	public void saveUserIdentity(int identity) {
		sp().edit().putInt("userIdentity", identity).commit();
	}

	public void saveLoginTag(boolean login) {
		sp().edit().putBoolean("loginTag", login).commit();
	}

	public void doClearSession() {
		sp().edit().clear().commit();
	}
}
