/*
 * Stores the login account, an encrypted password string and a login flag in the
 * cplus_login_account preferences file. It goes through the application context, and every write
 * commits immediately.
 */
package com.jh.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录账号存储：账号、加密后的密码和登录状态
 */
public class CPlusSharePreference {
	private static final String FILE_NAME = "cplus_login_account";
	private static final String LOGIN_ACCOUNT = "loginAccount";
	private static final String LOGIN_PASS_ENCRYPT = "loginPassEncrypt";
	private static final String IS_LOGIN = "isLogin";

	private final SharedPreferences sp;

	/**
	 * Protected rather than private, so subclasses can reuse the same file.
	 */
	protected CPlusSharePreference(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static CPlusSharePreference getInstance(Context context) {
		return new CPlusSharePreference(context);
	}

	public String getLoginAccount() {
		return sp.getString(LOGIN_ACCOUNT, "");
	}

	public void saveLoginAccount(String account) {
		sp.edit().putString(LOGIN_ACCOUNT, account).commit();
	}

	public String getLoginPassEncrypt() {
		return sp.getString(LOGIN_PASS_ENCRYPT, "");
	}

	public void saveLoginPassEncrypt(String passEncrypt) {
		sp.edit().putString(LOGIN_PASS_ENCRYPT, passEncrypt).commit();
	}

	public boolean isLogin() {
		return sp.getBoolean(IS_LOGIN, false);
	}

	public void saveIsLogin(boolean isLogin) {
		sp.edit().putBoolean(IS_LOGIN, isLogin).commit();
	}

	/** 退出登录：清除密码和登录状态，保留账号 */
	public void logoutClear() {
		// The remove and the put share one commit, so the password and the flag change together.
		sp.edit().remove(LOGIN_PASS_ENCRYPT).putBoolean(IS_LOGIN, false).commit();
	}
}
