/*
 * Describes the phone for a request: device id, model and a machine type.
 */
package com.tallelin.logincomponent.login.dto;

import java.io.Serializable;

public class TelPhoneInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String phoneDeviceId;
	/**
	 * Starts at 1 and has no setter, so it keeps that value unless deserialization restores
	 * another.
	 */
	private int phoneMacType = 1;

	private String phoneModel;

	public String getPhoneDeviceId() {
		return phoneDeviceId;
	}

	public void setPhoneDeviceId(String phoneDeviceId) {
		this.phoneDeviceId = phoneDeviceId;
	}

	public int getPhoneMacType() {
		return phoneMacType;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}
}
