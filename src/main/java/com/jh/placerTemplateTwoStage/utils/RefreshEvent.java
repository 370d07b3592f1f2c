package com.jh.placerTemplateTwoStage.utils;

/**
 * Posted when the two-stage screen is pulled down, so its widgets reload their data.
 */
public class RefreshEvent {

	private String msg;
	private int tag;

	/**
	 * Both values are fixed at construction.
	 */
	public RefreshEvent(String msg, int tag) {
		this.msg = msg;
		this.tag = tag;
	}
}
