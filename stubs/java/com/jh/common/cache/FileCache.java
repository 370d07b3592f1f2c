// Stand-in for the platform's file cache: where a downloaded file of a URL is kept.
package com.jh.common.cache;

import android.content.Context;

import com.jh.common.app.util.Md5Util;

import java.io.File;

public class FileCache {
	public enum FileEnum {
		IMAGE, FILE
	}

	private final Context context;

	private FileCache(Context context) {
		this.context = context.getApplicationContext();
	}

	public static FileCache getInstance(Context context) {
		return new FileCache(context);
	}

	public String getLocalFileAbsoluteName(String url, FileEnum type) {
		File dir = new File(context.getCacheDir(), type.name().toLowerCase());
		return new File(dir, Md5Util.getMD5Str(url)).getAbsolutePath();
	}
}
