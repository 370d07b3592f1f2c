/*
 * Request body for AdvanceUserTask, which sets account to iwcode, an underscore and the login
 * account, and thirdKey to the stored GUID.
 */
package com.tallelin.logincomponent.login.dto;

public class AdvanceUserReq {
	private String account;
	private String thirdKey;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getThirdKey() {
		return thirdKey;
	}

	public void setThirdKey(String thirdKey) {
		this.thirdKey = thirdKey;
	}

}
