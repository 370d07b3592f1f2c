// Stand-in for the chat component's interface (this app has no chat component).
package com.jh.chatPlatformInterface.interfaces;

import android.content.Context;

public interface IInterface {
	void loginSuccessInitSocket(Context context);
}
