// Stand-in for the platform web view's interface.
package com.jh.webviewinterface.interfaces;

import android.content.Context;
import android.view.View;

import com.jh.webviewinterface.dto.JHWebViewCallBackDto;

public interface IReplaceRightView {
	View replaceRightView(Context context, JHWebViewCallBackDto dto);
}
