/*
 * Listens for the login broadcast and, depending on the integer in its login_content extra, opens
 * the login screen or logs out.
 */
package com.tallelin.logincomponent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jh.utils.NetUtils;
import com.tallelin.logincomponent.activity.CPlusLoginActivity;
import com.tallelin.logincomponent.impl.CPlusLogout;

public class LoginReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("com.jh.login.broadcast".equals(action)) {
			int loginType = intent.getIntExtra("login_content", -1);
			// A missing extra reads as -1 and matches neither branch; type 5 while offline is also
			// ignored, since the else-if tests only for 2.
			if(loginType == 5 && NetUtils.isNetworkConnected(context)){
			    CPlusLoginActivity.startActivity(context);
			}else if(loginType == 2){
				CPlusLogout.Logout(context);
			}
		}
	}

}
