// Stand-in for the platform's component start hook.
package com.jh.component;

import android.app.Application;

public interface AppInit {
	void initApp(Application application, String xmlServerUrl);
}
