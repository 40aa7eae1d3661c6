/*
 * Stand-in for the Baidu Map SDK's SDKInitializer: records the application context, as the real
 * call does before a MapView is inflated. No native library is loaded and no key is checked.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    private SDKInitializer() {
    }

    /** Stores the application context; the real SDK must be initialized before a MapView is made. */
    public static synchronized void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
