package com.cn.calralor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cn.calralor.MyApplication;

/**
 * dp 与 px 的换算，按当前屏幕的 display metrics 计算，结果四舍五入。
 */
public class DensityUtil {

    /**
     * 使用 Application 的屏幕密度，例如密度 3 时 10dp 为 30px
     */
    public static int dip2px(float dpValue) {
        return dip2px(null, dpValue);
    }

    /**
     * context 为 null 时使用 Application，Application 也不可用时使用系统资源
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = getDisplayMetrics(context).density;
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (context == null) {
            context = MyApplication.getInstance();
        }
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }
}
