// Stand-in for the platform's login callback.
package com.jh.common.login.callback;

public interface ICallBack<T> {
	void success(boolean isSuccess);

	void fail(String msg);
}
