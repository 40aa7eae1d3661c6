package com.cn.calralor.base;

/**
 * Constants for the UpYun form uploads.
 */
public class ConstantUtil {

	/**
	 * How long an upload policy holds, in seconds: a day after UpYunUtils.makePolicy makes it.
	 */
	public static final long EXPIRATION = 24 * 60 * 60;
}
