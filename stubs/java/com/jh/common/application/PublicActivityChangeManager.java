// Stand-in for the platform's activity-change notifier; nothing in this app listens to it.
package com.jh.common.application;

public class PublicActivityChangeManager {
	private static final PublicActivityChangeManager INSTANCE = new PublicActivityChangeManager();

	public static PublicActivityChangeManager getInstance() {
		return INSTANCE;
	}

	public void activityChanged(String activityName) {
	}
}
