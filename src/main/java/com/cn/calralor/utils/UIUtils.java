/*
 * Static shortcuts for reading colors, strings, drawables, string arrays and typed arrays from
 * resources. The forms without a Context, and the Context forms when given null, all resolve
 * through getContext(), which returns the application object, so results follow the application's
 * configuration rather than an activity's theme.
 */
package com.cn.calralor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cn.calralor.MyApplication;

/**
 * 读取资源的快捷方法。不带 Context 的方法使用 Application 的资源。
 */
public class UIUtils {

    /**
     * The shared fallback for every method that takes no Context or receives a null one.
     */
    public static Context getContext() {
        return MyApplication.getInstance();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * context 为 null 时改用 Application
     */
    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context == null ? getContext() : context, resId);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context == null ? getContext() : context, resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    /**
     * 取得的 TypedArray 用完后需由调用者 recycle
     */
    public static TypedArray getTypedArr(int resId) {
        return getResources().obtainTypedArray(resId);
    }
}
