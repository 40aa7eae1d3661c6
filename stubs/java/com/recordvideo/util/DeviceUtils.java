/*
 * Stand-in for the small-video-record library's DeviceUtils: Android version checks.
 */
package com.recordvideo.util;

import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Android 4.1 (API 16) or newer. */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
