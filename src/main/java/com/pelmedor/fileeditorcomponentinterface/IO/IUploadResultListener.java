/*
 * Receives an upload's outcome as a single string, whether it succeeded or failed.
 */
package com.pelmedor.fileeditorcomponentinterface.IO;

/**
 * 修改文件上传结果
 */
public interface IUploadResultListener {
	public void onUpLoadResult(String result);
}
