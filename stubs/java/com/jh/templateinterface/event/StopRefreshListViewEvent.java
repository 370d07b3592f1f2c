// Stand-in for the platform's event a widget posts when its refresh or load has ended.
package com.jh.templateinterface.event;

public class StopRefreshListViewEvent {
	private final String msg;
	private final int tag;
	private boolean two;
	private boolean load;

	public StopRefreshListViewEvent(String msg, int tag) {
		this.msg = msg;
		this.tag = tag;
	}

	public boolean isTwo() {
		return two;
	}

	public void setTwo(boolean two) {
		this.two = two;
	}

	public boolean isLoad() {
		return load;
	}

	public void setLoad(boolean load) {
		this.load = load;
	}
}
