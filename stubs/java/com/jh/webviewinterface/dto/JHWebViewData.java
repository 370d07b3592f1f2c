// Stand-in for the platform web view's page data (only handed on here).
package com.jh.webviewinterface.dto;

public class JHWebViewData {
}
