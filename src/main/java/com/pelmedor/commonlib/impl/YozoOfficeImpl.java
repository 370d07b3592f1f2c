/*
 * Launches a fixed external office activity by explicit package and class name, either to open an
 * existing file or to create a new one, and passes its options as Intent extras. Both launch
 * methods call startActivityForResult on the Activity given to the constructor, so the result goes
 * back to that activity with the caller's request code. When no matching activity is installed,
 * the ActivityNotFoundException is caught and the given download URL is opened instead.
 */
package com.pelmedor.commonlib.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jh.common.bean.ContextDTO;

public class YozoOfficeImpl {
	// apk的包名和类名
	private static final String APKPAKEAGE = "com.yozo.office";
	private static final String APKLAUNCHABLE = "com.yozo.AppFrameActivity";

	private Activity mActivity;

	public YozoOfficeImpl(Activity activity) {

		mActivity = activity;

	}

	/**
	 * 打开文件
	 * 
	 * @param fileName
	 *            文件路径
	 * @param requestCode
	 *            请求码
	 * @param Start_Type
	 *            启动类型
	 * @param state
	 *            用于获取当前用户名
	 */
	public void yozoOpen(String fileName, int requestCode, int Start_Type,
			String CDKey1, String CDKey2, String state, String apkDown) {
		
		Intent aIntent = new Intent(Intent.ACTION_VIEW);
		
         
		aIntent.setClassName(APKPAKEAGE, APKLAUNCHABLE);
		aIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		aIntent.putExtra("File_Name", fileName);
		// The same path is sent under both the File_Name and File_Path extras.
		aIntent.putExtra("File_Path", fileName);
		aIntent.putExtra("Start_Type", Start_Type);
	
		aIntent.putExtra("CDKey1", CDKey1);
		aIntent.putExtra("CDKey2", CDKey2);
		aIntent.putExtra("Revise_Flag", true);
		// The user name is looked up from the state string at launch time.
		aIntent.putExtra("User_Name",
				ContextDTO.getCurrentUserName(state));
		try {
			mActivity.startActivityForResult(aIntent, requestCode);
		} catch (ActivityNotFoundException e) {
			// If apkDown is empty or null, downloadApk does nothing, so the call ends without any
			// visible result.
			downloadApk(apkDown);
		}

	}

	public void yozoNew(int fileType, int requestCode, int Start_Type,
			String CDKey1, String CDKey2, String apkDown) {
		Intent aIntent = new Intent(Intent.ACTION_VIEW);

		aIntent.setClassName(APKPAKEAGE, APKLAUNCHABLE);
		aIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		aIntent.putExtra("File_Type", fileType);
		// Unlike yozoOpen, no file path, user name or Revise_Flag is sent, only the file type and
		// the isNew flag.
		aIntent.putExtra("isNew", true);
		aIntent.putExtra("Start_Type", Start_Type);
		aIntent.putExtra("CDKey1", CDKey1);
		aIntent.putExtra("CDKey2", CDKey2);
		try {
			mActivity.startActivityForResult(aIntent, requestCode);
		} catch (ActivityNotFoundException e) {
			downloadApk(apkDown);
		}
	}

	private void downloadApk(String apkDown) {
		// A non-empty URL is parsed and opened with ACTION_VIEW, which throws again if nothing can
		// handle that URI.
		if (!TextUtils.isEmpty(apkDown)) {
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkDown)));
		}
	}
}
