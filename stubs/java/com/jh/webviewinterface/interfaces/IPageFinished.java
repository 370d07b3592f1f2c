// Stand-in for the platform web view's interface.
package com.jh.webviewinterface.interfaces;

import com.jh.webviewinterface.dto.JHWebViewCallBackDto;

public interface IPageFinished extends IJHWebViewInterface {
	void onPageFinished(JHWebViewCallBackDto dto);

	boolean needDeal(JHWebViewCallBackDto dto);
}
