// Stand-in for the message component's event (this app has no message socket; nothing subscribes but the app's own code).
package com.jh.cplusmessagecomponentinterface.event;

import android.content.Context;

public class InitSocketEvent {
	private String msgType;
	private Context context;

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
