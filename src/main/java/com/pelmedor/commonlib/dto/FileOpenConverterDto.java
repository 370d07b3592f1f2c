/*
 * A mutable holder with getters and setters for an apk url, a file path, a state string and a
 * read-only flag stored as an int.
 */
package com.pelmedor.commonlib.dto;

/**
 * 永中打开文件所需的信息
 */
public class FileOpenConverterDto {
	private String apkUrl;
	private String filePath;
	private String state;
	private int isReadOnly;

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getIsReadOnly() {
		return isReadOnly;
	}

	public void setIsReadOnly(int isReadOnly) {
		this.isReadOnly = isReadOnly;
	}
}
