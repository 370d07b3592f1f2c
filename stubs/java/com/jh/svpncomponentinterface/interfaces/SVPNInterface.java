// Stand-in for the SVPN component's interface (this app has no SVPN component).
package com.jh.svpncomponentinterface.interfaces;

import android.content.Context;

public interface SVPNInterface {
	boolean SVPNisConnect();

	void SVPNGotoLogin(String account, String psd, String host, String port, Context context);
}
