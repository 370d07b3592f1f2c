/*
 * Contract for starting the attachment manager from a given activity.
 */
package com.tallelin.logincomponentinterface.interfaces;

import android.app.Activity;

public interface IStartActivityForAttachmentManager {
	void startActivityForAttachmentManager(Activity activity);
}
