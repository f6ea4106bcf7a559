/*
 * Encrypts text with AES and returns the cipher text as Base64.
 */
package com.solnotix.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

	/**
	 * AES with the key's UTF-8 bytes (16, 24 or 32 of them); the cipher text comes back as Base64.
	 */
	public static String encrypt(String key, String text) throws Exception {
		// PKCS5 padding always adds 1 to 16 bytes, so a 16-byte text encrypts to 32 bytes.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		// NO_WRAP leaves out line breaks, giving one continuous string.
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
