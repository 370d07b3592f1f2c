/*
 * Plain mutable bean holding the details needed to open a file: source and upload URLs, fileId,
 * apkUrl, state, a local filePath, and the int flags isReadOnly and isReviseMode. Apart from
 * filePath, these are the same values FileDownload takes as parameters. Nothing validates them;
 * strings stay null and ints stay 0 until set.
 */
package com.pelmedor.wpsofficeinterface.dto;

/**
 * 打开文件所需的信息
 */
public class FileOpenDto {
	private String apkUrl;
	private String fileId;
	private String fileUrl;
	private String uploadUrl;
	private String state;
	private String filePath;
	private int isReadOnly;
	private int isReviseMode;

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getIsReadOnly() {
		return isReadOnly;
	}

	public void setIsReadOnly(int isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public int getIsReviseMode() {
		return isReviseMode;
	}

	public void setIsReviseMode(int isReviseMode) {
		this.isReviseMode = isReviseMode;
	}
}
