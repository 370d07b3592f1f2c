/*
 * Builds an RSA public key from the Base64 X.509 bytes and encrypts the text's UTF-8 bytes with
 * PKCS#1 v1.5 padding. It returns the result as Base64 text without line breaks. Any exception,
 * including a null argument, bad Base64 or over-long input, is caught and yields null.
 */
package com.tallelin.logincomponent.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 使用服务器的RSA公钥（X.509，Base64）加密，结果为Base64文本；出错时返回null
 */
public class RSAUtil {

	public static String publicEncrypt(String data, String publicKey) {
		try {
			byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS#1 padding limits the input to the key length minus 11 bytes, for example 245
			// bytes for a 2048-bit key; longer text throws and the method returns null.
			byte[] encrypted = cipher.doFinal(data.getBytes(Charset.forName("UTF-8")));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
