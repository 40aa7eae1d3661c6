/*
 * Puts drawables around a TextView by resource id. getDrawable loads each one and sets its bounds
 * to its minimum size, which setCompoundDrawables needs before it can draw it. An id of 0 becomes
 * null and leaves that side empty.
 */
package com.cn.calralor.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * TextView 设置左右 图片
 */
public class TextViewDrawableUtils {
    public static void setCompoundDrawables(TextView tv, int left_res_id, int top_res_id, int right_res_id, int bottom_res_id) {

        Drawable left = getDrawable(left_res_id);
        Drawable top = getDrawable(top_res_id);
        Drawable right = getDrawable(right_res_id);
        Drawable bottom = getDrawable(bottom_res_id);
        tv.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Clears the other three sides, as setDrawableRight does.
     */
    public static void setDrawableLeft(TextView tv, int left_res_id) {

        tv.setCompoundDrawables(getDrawable(left_res_id), null, null, null);
    }

    public static void setDrawableLeft(TextView tv, int left_res_id, int padding) {

        tv.setCompoundDrawables(getDrawable(left_res_id), null, null, null);
        // padding is in dp and is converted to pixels.
        tv.setCompoundDrawablePadding(DensityUtil.dip2px(padding));
    }

    public static void setDrawableRight(TextView tv, int right_res_id) {

        tv.setCompoundDrawables(null, null, getDrawable(right_res_id), null);
    }

    private static Drawable getDrawable(int res_id) {
        Drawable drawable=null;

        if (res_id != 0) {
            drawable = UIUtils.getDrawable(res_id);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
        }
        return drawable;
    }
}
