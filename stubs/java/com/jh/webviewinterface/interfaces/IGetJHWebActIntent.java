// Stand-in for the platform web view's interface.
package com.jh.webviewinterface.interfaces;

import android.content.Context;
import android.content.Intent;

import com.jh.webviewinterface.dto.JHWebViewData;

public interface IGetJHWebActIntent {
	Intent getJHWebActIntent(Context context, JHWebViewData data, boolean isShowTitle);
}
