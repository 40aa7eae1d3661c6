/*
 * Wraps android.util.Log debug and error calls behind the static isDebug switch. The one-argument
 * forms take their tag from the calling class through callerTag, and the two-argument forms fall
 * back to a fixed tag when given null.
 */
package com.cn.calralor.utils;

import android.util.Log;

/**
 * 日志工具，经 android.util.Log 输出。
 * 单参数的方法以调用者的类名作为 tag。
 */
public class LogUtils {

    /**
     * 设为 false 后不再输出任何日志
     */
    public static boolean isDebug = true;

    private static final String DEFAULT_TAG = "DogWhere";

    public static void d(String msg) {
        if (isDebug) {
            // callerTag has to be called directly from here, because it counts stack frames to
            // find the caller.
            Log.d(callerTag(), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            // A null msg is logged as the text "null".
            Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(callerTag(), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
        }
    }

    /**
     * 取调用 LogUtils 的类的简单类名，取不到时用默认 tag
     */
    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // trace[0] 是本方法，trace[1] 是 LogUtils 的 d/e，trace[2] 是调用者
        if (trace.length > 2) {
            String className = trace[2].getClassName();
            int dot = className.lastIndexOf('.');
            String simple = dot >= 0 ? className.substring(dot + 1) : className;
            // Anonymous and inner classes share the outer class's tag: MainActivity$2 becomes
            // MainActivity.
            int inner = simple.indexOf('$');
            if (inner > 0) {
                simple = simple.substring(0, inner);
            }
            return simple;
        }
        return DEFAULT_TAG;
    }
}
