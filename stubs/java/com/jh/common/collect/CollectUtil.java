// Stand-in for the platform's usage collector: keeps the time an activity was in use.
package com.jh.common.collect;

import android.app.Activity;

public class CollectUtil {
	private IRegisterLocationListener listener;
	private long beginTime;

	public interface IRegisterLocationListener {
		void registerListener();
	}

	public static CollectUtil newInstanceFromActivity(Activity activity) {
		return new CollectUtil();
	}

	public void setListener(IRegisterLocationListener listener) {
		this.listener = listener;
	}

	public void beginRecord() {
		beginTime = System.currentTimeMillis();
	}

	public void resetRecord(long stopTime) {
		beginTime = System.currentTimeMillis();
	}
}
