// Stand-in for the platform's forced-update state.
package com.jh.common.update;

public class ForceUpdate {
	private static final ForceUpdate INSTANCE = new ForceUpdate();
	private boolean runningForeground;

	public static ForceUpdate getInstance() {
		return INSTANCE;
	}

	public void setRunningForeground(boolean runningForeground) {
		this.runningForeground = runningForeground;
	}
}
