// Stand-in for the platform web view's interface.
package com.jh.webviewinterface.interfaces;


public interface IGetJHWebViewActName {
	String getJHWWebActName();
}
