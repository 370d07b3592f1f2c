/*
 * Contract for logging out, with or without a message to show, and for starting login.
 */
package com.tallelin.logincomponentinterface.interfaces;

import android.content.Context;

public interface ICPlusLogout {
	void cplusLogout(Context context);

	void cplusLogout(Context context, String showMessage);

	void startCplusLogin(Context context);
}
