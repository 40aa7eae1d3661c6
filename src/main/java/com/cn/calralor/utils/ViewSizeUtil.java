/*
 * Sets a view's height from a design aspect ratio and a known width, using ViewUtil.getViewHeight
 * for the arithmetic.
 */
package com.cn.calralor.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 按设计稿的宽高比重设 View 的高度
 */
public class ViewSizeUtil {

    /**
     * 宽度为 viewWidth 的 view 按 designWidth:designHeight 设高度，宽度不变，
     * 例如 resetViewHeight(339.7f, 207, viewPager, 1020) 把高度设为 622
     */
    public static void resetViewHeight(float designWidth, float designHeight, View view, int viewWidth) {
        int height = ViewUtil.getViewHeight(designWidth, designHeight, viewWidth);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view with no layout params yet gets MATCH_PARENT width along with the computed
            // height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
