/*
 * Callback pair through which the tasks report a result string or an error text.
 */
package com.tallelin.logincomponent.login.task;

/**
 * 
 * 描述:请求结果的callBack
 *
 */

public interface IResultCallBack {
	
	public void success(String access_token);
	
	public void fail(String errorMsg);

}
