/*
 * Read-only response for the account's activation status; the SerializedName annotations map the
 * server's capitalised keys IsSuccess, Message and StatusCode onto these fields.
 */
package com.tallelin.logincomponent.login.dto;

import com.google.gson.annotations.SerializedName;

/**
 * C+账号在几合一平台的开通状态
 */
public class AdvanceUserRep {
	@SerializedName("IsSuccess")
	private boolean isSuccess;
	@SerializedName("Message")
	private String message;
	@SerializedName("StatusCode")
	private String statusCode;

	public boolean isIsSuccess() {
		return isSuccess;
	}

	public String getMessage() {
		return message;
	}

	public String getStatusCode() {
		return statusCode;
	}
}
