// Stand-in for the template component's logout event.
package com.jh.templateinterface.event;

public class CPlusLogoutEvent {
	private final String message;
	private final int type;

	public CPlusLogoutEvent(String message, int type) {
		this.message = message;
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public int getType() {
		return type;
	}
}
