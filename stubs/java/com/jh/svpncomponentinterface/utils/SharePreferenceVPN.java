// Stand-in for the SVPN component's saved VPN login (this app has no SVPN component).
package com.jh.svpncomponentinterface.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceVPN {
	private final SharedPreferences sp;

	private SharePreferenceVPN(Context context) {
		sp = context.getSharedPreferences("svpn_login", Context.MODE_PRIVATE);
	}

	public static SharePreferenceVPN getInstance(Context context) {
		return new SharePreferenceVPN(context);
	}

	public String getAccount() {
		return sp.getString("account", "");
	}

	public String getPsd() {
		return sp.getString("psd", "");
	}

	public String getHost() {
		return sp.getString("host", "");
	}

	public String getPort() {
		return sp.getString("port", "");
	}
}
