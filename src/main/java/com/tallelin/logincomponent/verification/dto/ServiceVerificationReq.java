/*
 * Request for ServiceVerificationTask, which appends its endpoint path straight onto domain and
 * sends the whole object, domain included, as the JSON body. The domain therefore needs its
 * trailing slash.
 */
package com.tallelin.logincomponent.verification.dto;

/**
 * 服务验证请求
 */
public class ServiceVerificationReq {
	private String domain;
	private String account;
	private String password;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
