/*
 * Login request holding a signature and the nested LoginReq; it has setters only, so callers fill
 * it and never read it back through this class.
 */
package com.tallelin.logincomponent.login.dto;

import java.io.Serializable;

/**
 * C+登录请求
 */
public class CPlusLoginReqDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sign;
	private LoginReq loginReq;

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setLoginReq(LoginReq loginReq) {
		this.loginReq = loginReq;
	}
}
