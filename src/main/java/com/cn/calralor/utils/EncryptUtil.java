/*
 * Encrypts and decrypts strings with DES, using the key from the native DogWhereKeyUtil library,
 * and carries the ciphertext as Base64 text. Both methods return null when any step fails.
 */
package com.cn.calralor.utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptUtil {
	/**
	 * Read once at class load, which also loads the native library before either method runs.
	 */
	private static final String ENCRYPT_PSW = DogWhereKeyUtil.getDesKey();

	public static String desEncrypt(String ori_str) {
		String newStr = null;

		try {
			// 创建一个DES算法的密钥工厂
			SecretKeyFactory sf = SecretKeyFactory.getInstance("DES");
			// 密钥做替换等工作
			DESKeySpec dks = new DESKeySpec(ENCRYPT_PSW.getBytes());

			// 生成随机数按，可从外部传入byte[]
			SecureRandom sr = new SecureRandom();
			// DESKeySpec uses the first 8 bytes of the key's platform-charset bytes and throws if
			// there are fewer.
			SecretKey mySecureKey = sf.generateSecret(dks);
			Cipher cp = Cipher.getInstance("DES");
			cp.init(Cipher.ENCRYPT_MODE, mySecureKey, sr);
			// "DES" alone leaves the mode and padding to the provider's defaults, so both sides
			// must share them. The text is encoded with the platform charset.
			byte[] buffer = cp.doFinal(ori_str.getBytes());
			// Base64.DEFAULT wraps longer output with line breaks, which Base64.decode accepts.
			newStr = Base64.encodeToString(buffer, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newStr;
	}

	public static String desDecrypt(String ori_str) {
		String newString = null;
		try {
			// 创建一个DES算法的密钥工厂
			SecretKeyFactory sf = SecretKeyFactory.getInstance("DES");
			// 密钥做替换等工作
			DESKeySpec dks = new DESKeySpec(ENCRYPT_PSW.getBytes());
			SecretKey mySecureKey = sf.generateSecret(dks);

			// 生成随机数按，可从外部传入byte[]
			SecureRandom sr = new SecureRandom();
			Cipher cp = Cipher.getInstance("DES");
			cp.init(Cipher.DECRYPT_MODE, mySecureKey, sr);
			// Reverses desEncrypt: Base64-decode, DES-decrypt, then build text with the platform
			// charset.
			newString = new String(cp.doFinal(Base64.decode(ori_str, Base64.DEFAULT)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newString;
	}

}
