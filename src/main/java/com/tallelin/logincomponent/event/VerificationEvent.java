/*
 * Carries a single flag telling whether the service configuration check passed.
 */
package com.tallelin.logincomponent.event;

/**
 * 服务配置验证结果
 */
public class VerificationEvent {
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
