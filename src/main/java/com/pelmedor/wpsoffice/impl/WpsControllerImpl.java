/*
 * Opens a file by building a WpsOfficeController, attaching the callback, and launching it; if
 * launching fails, closeFile is called at once so the caller sees the file closed.
 */
package com.pelmedor.wpsoffice.impl;

import android.app.Activity;

import com.pelmedor.wpsofficeinterface.IgetControllerInterface;
import com.pelmedor.wpsofficeinterface.callback.IUpLoadCallBack;
import com.pelmedor.wpsofficeinterface.dto.FileOpenDto;

/**
 *@功能说明:创建wpsController
 */

public class WpsControllerImpl implements IgetControllerInterface{

	@Override
	public void getWpsController(Activity context , FileOpenDto fileopenDto , IUpLoadCallBack mIUpLoadCallBack) {
		//创建wps的待办件浏览文件controller
		WpsOfficeController mWpsOfficeImpl = new WpsOfficeController(context,fileopenDto);
		// Must come before wpsopenFile, because the receiver registered there calls this callback.
		mWpsOfficeImpl.setmIUpLoadCallBack(mIUpLoadCallBack);
		if (!mWpsOfficeImpl.wpsopenFile()) {
			mIUpLoadCallBack.closeFile(fileopenDto);
		}
	}

}
