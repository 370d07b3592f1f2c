// Stand-in for the platform web view's interface.
package com.jh.webviewinterface.interfaces;

import com.jh.webviewinterface.dto.JHWebViewData;

public interface IGetJHWebViewFragment {
	Object getJHWebViewFragment(JHWebViewData data);
}
