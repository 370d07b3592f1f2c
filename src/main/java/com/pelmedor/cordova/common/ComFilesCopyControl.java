/*
 * A process-wide broadcaster: each listener registers once, and every outcome goes to each
 * registered ICopyFileCallBack in registration order.
 */
package com.pelmedor.cordova.common;

import com.pelmedor.cordova.core.ICopyFileCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把资源拷贝和更新的结果分发给注册的监听者
 */
public class ComFilesCopyControl {
	private static final ComFilesCopyControl INSTANCE = new ComFilesCopyControl();
	/**
	 * Copy-on-write lets a listener unregister during a dispatch without a
	 * ConcurrentModificationException; the running loop keeps its old snapshot.
	 */
	private final List<ICopyFileCallBack> callBacks = new CopyOnWriteArrayList<ICopyFileCallBack>();

	public static ComFilesCopyControl getInstance() {
		return INSTANCE;
	}

	public void register(ICopyFileCallBack callBack) {
		// Duplicates are skipped, so each listener hears an event only once.
		if (!callBacks.contains(callBack)) {
			callBacks.add(callBack);
		}
	}

	public void unRegister(ICopyFileCallBack callBack) {
		callBacks.remove(callBack);
	}

	public void onCompleted(String comName, boolean fromUpdate) {
		for (ICopyFileCallBack callBack : callBacks) {
			callBack.onCompleted(comName, fromUpdate);
		}
	}

	public void onFaild(String comName, String errorMsg, boolean fromUpdate) {
		for (ICopyFileCallBack callBack : callBacks) {
			callBack.onFaild(comName, errorMsg, fromUpdate);
		}
	}

	public void onAllCompleted() {
		for (ICopyFileCallBack callBack : callBacks) {
			callBack.onAllCompleted();
		}
	}
}
