// Stand-in for the platform's authority component interface (no authority component in this app).
package com.jh.authoritycomponentinterface;

import android.content.Context;

public interface IGetAuthority {
	/** false: the level does not allow the action (the user is told why). */
	boolean showToast(Context context, String key, int level, String note);

	int getAuthority(String authority, String key, Object object);
}
