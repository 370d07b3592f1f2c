/*
 * Mutable event carrying a closed flag and a result string; the sender sets them and the receiver
 * reads them through plain accessors.
 */
package com.pelmedor.cordovaInterface.event;

/**
 * 文件编辑上传后通知 Cordova 页面刷新文件状态
 */
public class CordovaRefreshToFileEditEvent {
	private boolean closed;
	private String result;

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
