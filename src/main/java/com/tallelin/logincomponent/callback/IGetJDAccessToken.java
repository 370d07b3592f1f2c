/*
 * Callback that receives a JDLoginReqDTO on success, or an error message on failure.
 */
package com.tallelin.logincomponent.callback;

import com.tallelin.logincomponent.login.dto.JDLoginReqDTO;

/**
 * 京东内容回掉
 **/
public interface IGetJDAccessToken {
    void success(JDLoginReqDTO jdLoginReqDTO);

    void fail(String error);

}
