/*
 * Contract other components call to have a file fetched from fileUrl and opened, with the edit
 * flags, fileId, uploadUrl, state and apkUrl passed through.
 */
package com.pelmedor.fileeditorcomponentinterface;

import android.content.Context;

/**
 * 文件编辑组件对外接口：下载文件并用办公软件打开
 */
public interface FileDownloadInterface {
	public void FileDownload(Context context, String fileUrl, int isReviseMode, int isReadOnly, String fileId, String uploadUrl, String state, String apkUrl);
}
