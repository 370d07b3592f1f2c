/*
 * Reads small UTF-8 text files: a component's version.txt from local storage or from assets, and
 * the built-in module.json. Any read failure becomes an empty string.
 */
package com.pelmedor.cordova.common;

import com.jh.common.app.application.AppSystem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 组件资源包的版本号与内置模块数据
 */
public class CordovaVersionUtil {
	/** 组件目录下的版本标记 */
	private static final String VERSION_FILE = "OAPlus/version.txt";
	/** 内置的模块数据 */
	private static final String MODULE_FILE = "www/OAPlus/module.json";

	/** 本地（type 目录）组件包的版本，没有时为 "" */
	public static String getVersion(String comName, String type) {
		try {
			// For comName www and type formal, the file is
			// <filesDir>/cordova/formal/www/OAPlus/version.txt. trim drops surrounding whitespace
			// and newlines.
			return read(new FileInputStream(new File(ComAddressUtil.getSDRoot(type) + comName, VERSION_FILE))).trim();
		} catch (IOException e) {
			return "";
		}
	}

	/** 安装包内置的组件包版本 */
	public static String getAssetsVersion(String comName) {
		try {
			return read(AppSystem.getInstance().getContext().getAssets().open(comName + "/" + VERSION_FILE)).trim();
		} catch (IOException e) {
			return "";
		}
	}

	public static String getModuleInfo() {
		try {
			return read(AppSystem.getInstance().getContext().getAssets().open(MODULE_FILE));
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * The stream is closed even on error. Bytes are collected before decoding, so multi-byte
	 * characters split across reads stay intact.
	 */
	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
