/*
 * Receives per-component copy results, where fromUpdate marks update runs, plus a signal when all
 * copying is done.
 */
package com.pelmedor.cordova.core;

/**
 * 资源拷贝（及更新）结果回调
 */
public interface ICopyFileCallBack {
	void onCompleted(String comName, boolean fromUpdate);

	void onFaild(String comName, String errorMsg, boolean fromUpdate);

	void onAllCompleted();
}
