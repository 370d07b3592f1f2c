// Stand-in for the platform's event the host posts from onActivityResult, with the host's tag.
package com.jh.templateinterface.event;

import android.content.Intent;

public class OnActivityResultEvent {
	private final int tag;
	private final int requestCode;
	private final int resultCode;
	private final Intent intent;

	public OnActivityResultEvent(int tag, int requestCode, int resultCode, Intent intent) {
		this.tag = tag;
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.intent = intent;
	}

	public int getTag() {
		return tag;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public Intent getIntent() {
		return intent;
	}
}
