// Stand-in for the platform's organisation-info helper: the user's status code, kept per user.
package com.jh.utils;

import android.content.Context;

public class UpdateOrgInfoUtils {
	private static final UpdateOrgInfoUtils INSTANCE = new UpdateOrgInfoUtils();

	public static UpdateOrgInfoUtils getInstance() {
		return INSTANCE;
	}

	public void setUserStatusCode(Context context, String userId, int statusCode) {
		context.getSharedPreferences("org_info", Context.MODE_PRIVATE).edit()
				.putInt("userStatusCode_" + userId, statusCode).commit();
	}
}
