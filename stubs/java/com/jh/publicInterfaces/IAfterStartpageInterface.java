// Stand-in for the platform's hook that the start page calls when it is done.
package com.jh.publicInterfaces;

import android.content.Context;

import com.jh.common.login.callback.ICallBack;

public interface IAfterStartpageInterface {
	void startAfterStartpage(Context context, ICallBack<String> callBack);
}
