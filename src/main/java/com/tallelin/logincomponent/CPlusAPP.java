/*
 * Sets up the login component when the app starts: it registers PageFinished with JHWebReflection,
 * then listens for the in-app broadcast action "com.jh.login.broadcast" through a LoginReceiver.
 */
package com.tallelin.logincomponent;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.jh.component.AppInit;
import com.tallelin.logincomponent.receiver.LoginReceiver;
import com.tallelin.logincomponent.reflcet.JHWebReflection;
import com.tallelin.logincomponent.utils.PageFinished;

public class CPlusAPP implements AppInit {

	@Override
	public void initApp(Application application, String appId) {
		JHWebReflection.registerOperationClass(PageFinished.class);
		initReceive(application);
	}

	
	private void initReceive(Context context){
		// LocalBroadcastManager only delivers intents sent through the same manager inside this
		// app's process, so system or other-app broadcasts never reach LoginReceiver.
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);  
        IntentFilter filter = new IntentFilter(); 
        filter.addAction("com.jh.login.broadcast");  
        BroadcastReceiver receive = new LoginReceiver();  
        manager.registerReceiver(receive,filter);
	}
	
}
