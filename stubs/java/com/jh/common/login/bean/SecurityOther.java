// Stand-in for the platform's security bean, parsed from the login answer.
package com.jh.common.login.bean;

import java.io.Serializable;

public class SecurityOther implements Serializable {
	private String publicKey;

	public String getPublicKey() {
		return publicKey;
	}
}
