// Stand-in for the platform web view's constants.
package com.jh.webviewinterface.jhwebviewconstants;

public class JHWebviewConstants {
	public static final String COMPONENTNAME = "JHWebView";
}
