/*
 * Filled by GetJDAccessTokenTask from the server's JSON reply. That task treats an empty
 * access_token as failure, so a reply that has no token is reported as an error instead of being
 * handed on.
 */
package com.tallelin.logincomponent.login.dto;

/**
 * 京东授权码换取的令牌
 */
public class JDLoginReqDTO {
	private String access_token;
	private String oauth_consumer_key;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOauth_consumer_key() {
		return oauth_consumer_key;
	}

	public void setOauth_consumer_key(String oauth_consumer_key) {
		this.oauth_consumer_key = oauth_consumer_key;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
