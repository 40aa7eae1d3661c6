/*
 * Makes MD5 digests of strings. Both exceptions are turned into an IllegalStateException, so
 * callers need not catch them.
 */
package com.telravan.stats;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
class MD5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * UTF-8 编码后的 MD5，32 位小写十六进制
	 */
	static String md5Hex(String data) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// The mask is needed because bytes are signed. For the byte -1 (0xff), shifting
				// right by 4 gives -1, and -1 & 0x0f is 15, which maps to 'f'.
				out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
