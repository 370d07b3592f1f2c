/*
 * Contract for opening a file in the external office app; the constant holds the interface's own
 * name as a string.
 */
package com.pelmedor.wpsofficeinterface;

import android.app.Activity;

import com.pelmedor.wpsofficeinterface.callback.IUpLoadCallBack;
import com.pelmedor.wpsofficeinterface.dto.FileOpenDto;

/**
 *@功能说明:获取Controller 的接口 
 */

public interface IgetControllerInterface {
	final static String IgetControllerInterface = "IgetControllerInterface";
	public void getWpsController(Activity context , FileOpenDto fileopenDto , IUpLoadCallBack mIUpLoadCallBack);
	
}
