/*
 * Implements IStartActivityForAccSafe by starting AccountSafetyManagerActivity with an explicit
 * intent from the given activity. The calling activity is not finished and stays beneath the new
 * screen.
 */
package com.tallelin.logincomponent.impl;

import android.app.Activity;
import android.content.Intent;

import com.tallelin.logincomponent.accountsafe.activity.AccountSafetyManagerActivity;
import com.tallelin.logincomponentinterface.interfaces.IStartActivityForAccSafe;

/**
 * 启动账号安全管理
 */
public class StartActivityForAccSafeImpl implements IStartActivityForAccSafe {

	@Override
	public void startActivityForAccSafe(Activity context) {
		Intent intent = new Intent(context, AccountSafetyManagerActivity.class);
		context.startActivity(intent);
	}
}
