// Stand-in for the platform's MD5 helper.
package com.jh.common.app.util;

import com.jh.util.BaseEncrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	public static String getMD5Str(String text) {
		try {
			return BaseEncrypt.byteTohex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			return text;
		}
	}
}
