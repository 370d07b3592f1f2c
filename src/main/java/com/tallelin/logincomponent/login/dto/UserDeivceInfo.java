/*
 * Holds the device's type, number and name together with the user's accounts; the class offers
 * setters only, so its values are filled by callers and never read back through its own methods.
 */
package com.tallelin.logincomponent.login.dto;

/**
 * 设备信息
 */
public class UserDeivceInfo {
	private String mobileType;
	private String mobileNo;
	private String mobileName;
	private String userAccounts;

	public void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setMobileName(String mobileName) {
		this.mobileName = mobileName;
	}

	public void setUserAccounts(String userAccounts) {
		this.userAccounts = userAccounts;
	}
}
