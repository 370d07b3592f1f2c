// Stand-in for the platform web view's interface.
package com.jh.webviewinterface.interfaces;

import android.content.Context;
import android.view.View;

public interface IGetJHWebView {
	View getJHWebView(Context context);
}
