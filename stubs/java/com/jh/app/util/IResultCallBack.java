// Stand-in for the platform's result callback.
package com.jh.app.util;

public interface IResultCallBack<T> {
	void success(T result);

	void fail(String errorMessage);
}
