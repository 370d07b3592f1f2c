/*
 * Serializable holder for a single TelPhoneInfo describing the phone; it has no other state.
 */
package com.tallelin.logincomponent.login.dto;

import java.io.Serializable;

public class LoginReq implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private TelPhoneInfo telPhoneInfo;

	public TelPhoneInfo getTelPhoneInfo() {
		return telPhoneInfo;
	}

	public void setTelPhoneInfo(TelPhoneInfo telPhoneInfo) {
		this.telPhoneInfo = telPhoneInfo;
	}

}
