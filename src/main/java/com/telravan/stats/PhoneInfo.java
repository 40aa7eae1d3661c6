/*
 * Checks whether this app holds a permission; a null context gives false.
 */
package com.telravan.stats;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 手机权限信息
 */
class PhoneInfo {

	/**
	 * 本应用已获得 permission 时为 true
	 */
	static boolean checkPermission(Context context, String permission) {
		return context != null
				&& context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
