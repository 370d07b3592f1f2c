// Stand-in for the platform's main-format entry: the activity a layout type starts.
package com.jh.component.format;

public class Format {
	private final String activity;

	public Format(String activity) {
		this.activity = activity;
	}

	public String getActivity() {
		return activity;
	}
}
