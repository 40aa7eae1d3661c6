/*
 * Loads the native library DogWhereKeyUtil when the class is first used and exposes four native
 * functions that return key strings.
 */
package com.cn.calralor.utils;

public class DogWhereKeyUtil {
	static {
	 System.loadLibrary("DogWhereKeyUtil");
	}
	 
	public static native String getAliPrivate();
	
	public static native String getAliDefaultSeller();
	
	public static native String getAliDefaultPartner();
	
	public static native String getDesKey();
}
