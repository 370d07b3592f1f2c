// Stand-in for the platform's application: sets the AppSystem context and starts each AppInit
// named in the component registry.
package com.jh.common.application;

import android.app.Activity;
import android.app.Application;

import com.jh.common.app.application.AppSystem;
import com.jh.component.AppInit;
import com.jh.component.Registry;

public class PublicApplication extends Application {
	private Activity currentActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		AppSystem.getInstance().setContext(this);
		for (String[] entry : Registry.entries("init")) {
			try {
				((AppInit) Class.forName(entry[1]).newInstance()).initApp(this, "");
			} catch (ClassNotFoundException e) {
				// a component this app does not contain
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}
}
