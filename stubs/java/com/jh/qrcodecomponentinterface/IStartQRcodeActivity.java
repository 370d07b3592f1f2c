// Stand-in for the QR code component's public interface (that component is not in this app).
package com.jh.qrcodecomponentinterface;

import android.app.Activity;

public interface IStartQRcodeActivity {
	void startQRcodeActivity(Activity activity);
}
