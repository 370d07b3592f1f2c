/*
 * Helpers for component resources: finding the component name in an asset url, testing whether a
 * file exists, and copying an asset directory tree into the formal directory.
 */
package com.pelmedor.cordova.common;

import android.content.res.AssetManager;

import com.jh.common.app.application.AppSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 组件资源文件工具
 */
public class CordovaFileUtil {

	/** 本地地址所属的组件目录名，如 file:///android_asset/www/OAPlus/... 为 "www"，无法识别时为 "" */
	public static String getComNameByUrl(String url) {
		if (url == null || !url.startsWith(ComAddressUtil.ASSETS_URL)) {
			return "";
		}
		String path = url.substring(ComAddressUtil.ASSETS_URL.length());
		int end = path.indexOf('/');
		return end > 0 ? path.substring(0, end) : "";
	}

	public static boolean isSDCardFileExist(String path) {
		File file = new File(path);
		if (!file.isAbsolute()) {
			// A relative path is resolved against the filesystem root rather than the working
			// directory.
			file = new File("/", path);
		}
		return file.exists();
	}

	/** 把 assets 中的组件目录拷贝到正式目录 */
	public static void copyComFromAssets(String comName) throws IOException {
		copy(AppSystem.getInstance().getContext().getAssets(), comName, new File(ComAddressUtil.getSDRoot(ComAddressUtil.SD_FORMAL), comName));
	}

	private static void copy(AssetManager assets, String assetPath, File dest) throws IOException {
		String[] children = assets.list(assetPath);
		// AssetManager.list returns children only for a directory, so a path with children is
		// recursed into and any other path is copied as a file.
		if (children != null && children.length > 0) {
			dest.mkdirs();
			for (String child : children) {
				copy(assets, assetPath + "/" + child, new File(dest, child));
			}
			return;
		}
		// The parent directories are created first, and an existing file at dest is overwritten.
		dest.getParentFile().mkdirs();
		InputStream in = assets.open(assetPath);
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
