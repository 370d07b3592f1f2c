/*
 * Holds the parsed login reply that CPlusLoginTask checks and then hands whole to its callback;
 * most members are strings, with account and security details typed as AccountInfo and
 * SecurityOther.
 */
package com.tallelin.logincomponent.login.dto;

import com.jh.common.login.bean.AccountInfo;
import com.jh.common.login.bean.SecurityOther;

import java.io.Serializable;

public class CPlusLoginResDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Only 0 makes CPlusLoginTask fail; any other value, 1 or -1 alike, counts as success. An int
	 * starts at 0, so if parsing leaves it unset the login is treated as failed.
	 */
	private int success;
	/**
	 * Becomes the JHException text when success is 0; when empty the task uses its own fixed
	 * message instead.
	 */
	private String mes;

	private String accountBuiness;

	private AccountInfo accountInfo;

	private String companyInfoOrder;

	private String mainModules;

	private String moduleAuthority;

	private String picNews;

	private SecurityOther securityOther;

	private String iwcode;

	/**
	 * When non-empty, CPlusLoginTask saves it to CPlusLoginResultSharePreference before looking at
	 * success, so it is stored even for a failed login.
	 */
	private String appServer;
	private String userAccount;

	public String getMes() {
		return mes;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public String getAccountBuiness() {
		return accountBuiness;
	}

	public void setAccountBuiness(String accountBuiness) {
		this.accountBuiness = accountBuiness;
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	public String getCompanyInfoOrder() {
		return companyInfoOrder;
	}

	public void setCompanyInfoOrder(String companyInfoOrder) {
		this.companyInfoOrder = companyInfoOrder;
	}

	public String getMainModules() {
		return mainModules;
	}

	public void setMainModules(String mainModules) {
		this.mainModules = mainModules;
	}

	public String getModuleAuthority() {
		return moduleAuthority;
	}

	public void setModuleAuthority(String moduleAuthority) {
		this.moduleAuthority = moduleAuthority;
	}

	public String getPicNews() {
		return picNews;
	}

	public void setPicNews(String picNews) {
		this.picNews = picNews;
	}

	public SecurityOther getSecurityOther() {
		return securityOther;
	}

	public void setSecurityOther(SecurityOther securityOther) {
		this.securityOther = securityOther;
	}

	public String getIwcode() {
		return iwcode;
	}

	public void setIwcode(String iwcode) {
		this.iwcode = iwcode;
	}

	public String getAppServer() {
		return appServer;
	}

	public void setAppServer(String appServer) {
		this.appServer = appServer;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
}
