/*
 * Encrypts and decrypts stored stats text with DES in CBC mode. The same string is used for the
 * key and for the IV. Encrypting takes UTF-8 text to Base64 without line breaks; decrypting
 * reverses the steps in the opposite order.
 */
package com.telravan.stats;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 统计数据在本地保存时使用的 DES 加解密（CBC，PKCS5 填充，密钥的前 8 字节兼作 IV），
 * 密文以不换行的 Base64 文本表示。
 */
class Des {

	private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

	static String encryptDES(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), iv(key));
		byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	static String decryptDES(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, secretKey(key), iv(key));
		// The Base64 flag must match the one used in encryptDES.
		byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
		return new String(decrypted, "UTF-8");
	}

	private static SecretKey secretKey(String key) throws Exception {
		// DESKeySpec uses the first 8 bytes and throws when the key has fewer.
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
	}

	private static IvParameterSpec iv(String key) throws Exception {
		byte[] iv = new byte[8];
		// Takes the key's first 8 UTF-8 bytes. A shorter key makes arraycopy throw an
		// IndexOutOfBoundsException.
		System.arraycopy(key.getBytes("UTF-8"), 0, iv, 0, 8);
		return new IvParameterSpec(iv);
	}
}
