// Stand-in for the platform's account bean, parsed from the login answer.
package com.jh.common.login.bean;

import java.io.Serializable;

public class AccountInfo implements Serializable {
	private String userId;
	private String userName;
	private String saasOrgId;
	private String deptName;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getSaasOrgId() {
		return saasOrgId;
	}

	public String getDeptName() {
		return deptName;
	}
}
