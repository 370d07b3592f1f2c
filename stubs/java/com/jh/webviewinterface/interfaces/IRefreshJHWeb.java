// Stand-in for the platform web view's interface.
package com.jh.webviewinterface.interfaces;


public interface IRefreshJHWeb {
	void reFresh(String url);

	void reFresh();

	void reFreshHomePage();
}
