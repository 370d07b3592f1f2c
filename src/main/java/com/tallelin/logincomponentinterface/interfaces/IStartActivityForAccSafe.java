/*
 * Contract for starting the AccSafe activity from a given activity.
 */
package com.tallelin.logincomponentinterface.interfaces;

import android.app.Activity;

public interface IStartActivityForAccSafe {
	void startActivityForAccSafe(Activity activity);
}
