/*
 * Implements IStartActivityForAttachmentManager by starting FileManagerActivity with an explicit
 * intent from the given activity. The calling activity is not finished and stays beneath the new
 * screen.
 */
package com.tallelin.logincomponent.impl;

import android.app.Activity;
import android.content.Intent;

import com.tallelin.logincomponent.activity.FileManagerActivity;
import com.tallelin.logincomponentinterface.interfaces.IStartActivityForAttachmentManager;

/**
 * 启动附件管理
 */
public class StartActivityForAttachmentManagerImpl implements IStartActivityForAttachmentManager {
	@Override
	public void startActivityForAttachmentManager(Activity context) {
		Intent intent = new Intent(context, FileManagerActivity.class);
		context.startActivity(intent);
	}
}
