/*
 * Holds, as a shared constant, the name under which the Cordova component registers itself.
 */
package com.pelmedor.cordovaInterface.constants;

public class CordovaConstants {
	/** Cordova 组件注册的组件名 */
	public static final String CORDOVA_COMPONENT_NAME = "CordovaComponent";
}
