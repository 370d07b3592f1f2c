// Stand-in for the platform's session context: the web client and the logged-in user.
package com.jh.common.bean;

import com.jh.net.JHHttpClient;

public class ContextDTO {
	private static final ContextDTO INSTANCE = new ContextDTO();
	private String loginUserName = "";
	private String loginUserID = "";
	private String employeeId = "";

	public static class UnInitiateException extends Exception {
		public UnInitiateException(String message) {
			super(message);
		}
	}

	public static ContextDTO getInstance() {
		return INSTANCE;
	}

	public static JHHttpClient getWebClient() throws UnInitiateException {
		return new JHHttpClient();
	}

	public static String getCurrentUserId(String state) {
		return INSTANCE.loginUserID;
	}

	public static String getCurrentUserName(String state) {
		return INSTANCE.loginUserName;
	}

	public static String getOriginString() {
		return "tallelin";
	}

	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}

	public void setLoginUserID(String loginUserID) {
		this.loginUserID = loginUserID;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}
}
