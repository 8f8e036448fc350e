/*
 * Decrypts strings through a static StringCipher and returns an empty string when decryption
 * throws.
 */
package app.util;

import app.common.text.cipher.StringCipher;

/**
 * 用于解密字符串，失败时返回空字符串
 */
public class SafeCipher {
	
	public static StringCipher cipher;
	
	public static String decrypt(String src){
		try {
			return cipher.decrypt(src);
		} catch (Exception e) {
		}
		return "";
	}

}
