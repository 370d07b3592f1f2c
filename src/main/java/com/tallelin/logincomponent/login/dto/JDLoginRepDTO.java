/*
 * Extends the token holder with a phone model, so one object carries both the token fields and the
 * device model.
 */
package com.tallelin.logincomponent.login.dto;

/**
 * 京东单点登录请求
 */
public class JDLoginRepDTO extends JDLoginReqDTO {
	private String phoneModel;

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}
}
