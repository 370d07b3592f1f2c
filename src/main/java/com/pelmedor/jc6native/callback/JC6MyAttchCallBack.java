/*
 * Callback that reports to a listener whether some data has changed.
 */
package com.pelmedor.jc6native.callback;

public interface JC6MyAttchCallBack {
	void changData(boolean isChanged);
}
