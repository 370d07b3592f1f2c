/*
 * Exposes the common account store under this package; getInstance builds a new wrapper on every
 * call, and the private constructor forces callers through it.
 */
package com.tallelin.logincomponentinterface.file;

import android.content.Context;

/**
 * 登录组件对外的账号存储，与 com.jh.common.utils.CPlusSharePreference 共用同一存储
 */
public class CPlusSharePreference extends com.jh.common.utils.CPlusSharePreference {

	private CPlusSharePreference(Context context) {
		super(context);
	}

	public static CPlusSharePreference getInstance(Context context) {
		return new CPlusSharePreference(context);
	}
}
