/*
 * Plain holder for the account-policy reply: nine string fields, each with a getter and setter and
 * no logic or checks, so whatever the parser or a caller supplies, null included, is stored and
 * returned as is.
 */
package com.tallelin.logincomponent.login.dto;

import java.io.Serializable;

/**
 * Response of the account-policy request, parsed from JSON by GetAccPolicyIofoTask. Every flag is
 * kept as a string; the task only ever compares status against "1".
 */
public class AccPolicyIofo implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization keeps accepting streams whose field set differs from this
	 * class; fields missing from such a stream come back null.
	 */
	private static final long serialVersionUID = 1L;
	private String status; // 1：成功 0：失败
	private String message; // 失败描述
	private String equipmentValidation;
	private String haveVerifiedEquipment;
	private String messageAuthentication;
	private String encryptedPhone;
	private String clearData;
	private String userMobile;
	private String isValidLogin;

	public String getStatus() {
		return status;
	}

	/**
	 * The task compares this with "1" by exact string equality, so values such as " 1" or "01"
	 * count as failure.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * When status is not "1", a non-empty message is what the task passes to the callback's fail;
	 * an empty one is replaced by the task's own fallback text.
	 */
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getEquipmentValidation() {
		return equipmentValidation;
	}

	public void setEquipmentValidation(String equipmentValidation) {
		this.equipmentValidation = equipmentValidation;
	}

	public String getMessageAuthentication() {
		return messageAuthentication;
	}

	public void setMessageAuthentication(String messageAuthentication) {
		this.messageAuthentication = messageAuthentication;
	}

	public String getEncryptedPhone() {
		return encryptedPhone;
	}

	public void setEncryptedPhone(String encryptedPhone) {
		this.encryptedPhone = encryptedPhone;
	}

	public String getHaveVerifiedEquipment() {
		return haveVerifiedEquipment;
	}

	public void setHaveVerifiedEquipment(String haveVerifiedEquipment) {
		this.haveVerifiedEquipment = haveVerifiedEquipment;
	}

	public String getClearData() {
		return clearData;
	}

	public void setClearData(String clearData) {
		this.clearData = clearData;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getIsValidLogin() {
		return isValidLogin;
	}

	public void setIsValidLogin(String isValidLogin) {
		this.isValidLogin = isValidLogin;
	}
}
