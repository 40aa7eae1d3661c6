package com.cn.calralor.base;

/**
 * Constants for the UpYun form uploads.
 */
public class ConstantUtil {

	/**
	 * Expiry of an upload policy, as a UNIX time in seconds: a day after the class is loaded.
	 */
	public static final long EXPIRATION = System.currentTimeMillis() / 1000 + 24 * 60 * 60;
}
