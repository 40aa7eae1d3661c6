/*
 * Reads this app's package info for its version name and code, with empty or zero defaults when
 * the info cannot be read, and looks up the platform's status bar height resource.
 */
package com.cn.calralor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cn.calralor.MyApplication;

/**
 * 应用版本和系统界面尺寸
 */
public class SystemUtil {

    /**
     * 清单里的 versionName，例如 "4.7.0"；读不到时返回 ""
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 清单里的 versionCode；读不到时返回 0
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 本应用的 versionName
     */
    public static String getAppVersion() {
        // If the application instance is null, getPackageInfo returns null and this gives "".
        return getAppVersionName(MyApplication.getInstance());
    }

    /**
     * 状态栏高度（px），系统没有提供该尺寸时返回 0
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 request only basic package info, which is enough for the version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
