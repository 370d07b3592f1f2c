/*
 * Holds the registered name of the login component as a shared constant.
 */
package com.tallelin.logincomponentinterface.constants;

public class CPlusConstants {
	/** 登录组件注册的组件名 */
	public static final String CPLUS_COMPONENT_NAME = "CPlusLoginComponent";
}
