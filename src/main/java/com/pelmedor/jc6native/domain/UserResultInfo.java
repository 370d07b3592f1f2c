/*
 * Read-only wrapper whose only content is a UserInfo.
 */
package com.pelmedor.jc6native.domain;

/**
 * 用户信息接口返回
 */
public class UserResultInfo {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
