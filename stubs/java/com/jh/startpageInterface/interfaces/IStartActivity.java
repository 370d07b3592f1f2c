// Stand-in for the start-page component's interface.
package com.jh.startpageInterface.interfaces;

import android.content.Context;

public interface IStartActivity {
	void startActivity(Context context);
}
