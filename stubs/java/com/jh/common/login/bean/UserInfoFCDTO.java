// Stand-in for the platform's user bean sent with a CBC login.
package com.jh.common.login.bean;

public class UserInfoFCDTO {
	private String account;
	private String authCode;
	private String telPhone;
	private String thirdKey;
	private int isRegister;
	private String accountSrc;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public void setThirdKey(String thirdKey) {
		this.thirdKey = thirdKey;
	}

	public void setIsRegister(int isRegister) {
		this.isRegister = isRegister;
	}

	public void setAccountSrc(String accountSrc) {
		this.accountSrc = accountSrc;
	}
}
