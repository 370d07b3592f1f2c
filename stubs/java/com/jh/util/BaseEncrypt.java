// Stand-in for the platform's digest helpers.
package com.jh.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BaseEncrypt {
	public static byte[] encryptSHA(byte[] data) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("SHA").digest(data);
	}

	public static String byteTohex(byte[] bytes) {
		StringBuilder out = new StringBuilder();
		for (byte b : bytes) {
			out.append(String.format("%02x", b & 0xff));
		}
		return out.toString();
	}
}
