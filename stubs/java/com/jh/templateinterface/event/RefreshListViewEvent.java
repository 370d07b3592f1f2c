// Stand-in for the platform's event asking the template's list widgets to load more.
package com.jh.templateinterface.event;

public class RefreshListViewEvent {
	private final String msg;
	private final int tag;
	private boolean two;
	private int refreshType;

	public RefreshListViewEvent(String msg, int tag) {
		this.msg = msg;
		this.tag = tag;
	}

	public boolean isTwo() {
		return two;
	}

	public void setTwo(boolean two) {
		this.two = two;
	}

	public int getRefreshType() {
		return refreshType;
	}

	public void setRefreshType(int refreshType) {
		this.refreshType = refreshType;
	}
}
