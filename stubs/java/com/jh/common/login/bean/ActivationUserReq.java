// Stand-in for the platform's CBC login request.
package com.jh.common.login.bean;

public class ActivationUserReq {
	private UserInfoFCDTO userInfoDTO;

	public void setUserInfoDTO(UserInfoFCDTO userInfoDTO) {
		this.userInfoDTO = userInfoDTO;
	}
}
