/*
 * Callback pair that the office side calls when a file is saved and when it is closed, passing the
 * file's FileOpenDto each time.
 */
package com.pelmedor.wpsofficeinterface.callback;

import com.pelmedor.wpsofficeinterface.dto.FileOpenDto;

/**
 * 办公软件保存、关闭文件的回调
 */
public interface IUpLoadCallBack {
	public void saveFile(FileOpenDto fileopenDto);

	public void closeFile(FileOpenDto fileopenDto);
}
