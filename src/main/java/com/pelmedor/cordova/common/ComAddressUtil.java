/*
 * Maps asset urls to the copied files under the app's files directory.
 */
package com.pelmedor.cordova.common;

import com.jh.common.app.application.AppSystem;

/**
 * 组件资源地址：assets 中的原始包与拷贝到本地的正式目录
 */
public class ComAddressUtil {
	/** 正式资源目录 */
	public static final String SD_FORMAL = "formal";
	public static final String ASSETS_URL = "file:///android_asset/";

	/** 某类资源目录的本地根路径，以 "/" 结尾 */
	public static String getSDRoot(String type) {
		return AppSystem.getInstance().getContext().getFilesDir().getAbsolutePath() + "/cordova/" + type + "/";
	}

	public static String changeAssetsUrlToSDCardUrl(String url) {
		if (url != null && url.startsWith(ASSETS_URL)) {
			return "file://" + getSDRoot(SD_FORMAL) + url.substring(ASSETS_URL.length());
		}
		return url;
	}
}
