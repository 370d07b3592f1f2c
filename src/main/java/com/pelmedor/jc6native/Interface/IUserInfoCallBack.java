/*
 * Callback that delivers a UserResultInfo on success, or a failure message.
 */
package com.pelmedor.jc6native.Interface;

import com.pelmedor.jc6native.domain.UserResultInfo;

/**
 * 获取数据的接口
 * 
 *
 */
public interface IUserInfoCallBack {
	public void success(UserResultInfo info);

	public void fail(String msg);
}
