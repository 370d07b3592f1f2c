// Stand-in for the platform's login service: the last login kind and the platform logout.
package com.jh.common.login;

import android.content.Context;

import com.jh.common.bean.ContextDTO;

public class ILoginService {
	private static final ILoginService INSTANCE = new ILoginService();
	private ULoginStatus lastLoginType;

	public static ILoginService getIntance() {
		return INSTANCE;
	}

	public void setLastLoginType(ULoginStatus type) {
		lastLoginType = type;
	}

	public void logout(Context context) {
		lastLoginType = null;
		ContextDTO.getInstance().setLoginUserID("");
		ContextDTO.getInstance().setLoginUserName("");
		SharedPreferencesUtil.getInstance().doClearSession();
	}
}
