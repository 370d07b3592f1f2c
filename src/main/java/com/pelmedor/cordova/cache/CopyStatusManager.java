/*
 * A process-wide store of copy states, one overall and one per component. Every access holds the
 * instance lock.
 */
package com.pelmedor.cordova.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源拷贝状态：0 未拷贝，1 拷贝中，2 已完成
 */
public class CopyStatusManager {
	private static final CopyStatusManager INSTANCE = new CopyStatusManager();
	/**
	 * Starts at 0.
	 */
	private int allComCopyStatus;
	private final Map<String, Integer> comCopyStatus = new HashMap<String, Integer>();

	public static CopyStatusManager getInstance() {
		return INSTANCE;
	}

	public synchronized int getAllComCopyStatus() {
		return allComCopyStatus;
	}

	public synchronized void setAllComCopyStatus(int status) {
		allComCopyStatus = status;
	}

	public synchronized int getComCopyStatus(String comName) {
		Integer status = comCopyStatus.get(comName);
		// A component that was never set reads as 0.
		return status == null ? 0 : status;
	}

	public synchronized void setComCopyStatus(String comName, int status) {
		comCopyStatus.put(comName, status);
	}
}
