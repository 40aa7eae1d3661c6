/*
 * Collects stateless helpers: string checks backed by two precompiled patterns, network state from
 * the active connection, Drawable to Bitmap conversion, version lookups delegated to SystemUtil, a
 * device id with an ANDROID_ID fallback, and hiding the soft keyboard.
 */
package com.cn.calralor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 常用的判断和系统信息工具
 */
public class Tools {

    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * null、空白字符串和 "null" 都算空
     */
    public static boolean isEmpty(String str) {
        // The string is trimmed before the check, so "  NULL " counts as empty.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 去掉首尾空白，null 返回 ""
     */
    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * 只由数字 0-9 组成（至少一位）时为 true
     */
    public static boolean isNumeric(String str) {
        // matches needs the whole string to be digits, so "", "-1" and "1.5" all give false.
        return str != null && NUMERIC.matcher(str).matches();
    }

    public static boolean isContainChinese(String str) {
        // find needs only one character in U+4E00 to U+9FA5 anywhere, so "ab中" gives true.
        return str != null && CHINESE.matcher(str).find();
    }

    /**
     * 当前有可用的网络连接时为 true
     */
    public static boolean isConnectNet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的是 WiFi 时为 true
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A connected mobile data network gives false here even though isConnectNet is true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        // The system service lookup goes through the application context.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * BitmapDrawable 直接取其 Bitmap，其他 Drawable 按固有尺寸画到新 Bitmap 上
     */
    public static Bitmap drawableToBitamp(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // This is the drawable's own Bitmap, so recycling it also affects the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so they become a 1x1 bitmap.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set before draw so the drawable fills the new bitmap rather than its current,
        // possibly empty, bounds.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static String getVersionName(Context context) {
        return SystemUtil.getAppVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return SystemUtil.getAppVersionCode(context);
    }

    /**
     * 设备号。没有读取权限或读不到时改用 ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId is tried only when READ_PHONE_STATE is granted.
            if (tm != null && context.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            // 新系统上普通应用无权读取设备号
            LogUtils.d("getImei: " + e.getMessage());
        }
        if (TextUtils.isEmpty(imei)) {
            // Runs when the permission is missing, and also when getDeviceId threw or returned
            // empty.
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null, so callers can use the result directly.
        return imei == null ? "" : imei;
    }

    /**
     * 收起 editText 所在窗口的软键盘
     */
    public static void hideSoftKeyboard(Context context, EditText editText) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = editText;
        if (view == null && context instanceof Activity) {
            // With no EditText, the Activity's focused view supplies the window token.
            view = ((Activity) context).getCurrentFocus();
        }
        if (view != null) {
            // If neither view exists, the keyboard is left alone.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
