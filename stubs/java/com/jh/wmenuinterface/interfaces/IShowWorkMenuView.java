// Stand-in for the work menu component's public interface (that component is not in this app).
package com.jh.wmenuinterface.interfaces;

import android.content.Context;

public interface IShowWorkMenuView {
	void startMapSignActivity(Context context);
}
