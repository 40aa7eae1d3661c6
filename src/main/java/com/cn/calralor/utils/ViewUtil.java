/*
 * Scales design ratios to real widths for plain views and image views, and switches a list and its
 * companion view between VISIBLE and GONE together.
 */
package com.cn.calralor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 按设计稿比例计算 View 尺寸，以及列表的显示和隐藏
 */
public class ViewUtil {

    /**
     * 宽高比为 designWidth:designHeight 的 View 在宽度为 viewWidth 时的高度，
     * 例如 getViewHeight(360, 168.8f, 1080) 得 506
     */
    public static int getViewHeight(float designWidth, float designHeight, int viewWidth) {
        // A zero or negative design width would divide by zero, so the height falls back to 0.
        if (designWidth <= 0) {
            return 0;
        }
        // The product is a float, so rounding happens only once, at the end.
        return Math.round(viewWidth * designHeight / designWidth);
    }

    /**
     * 图片按 maxWidth 的宽度等比显示；图片尺寸未知（宽或高不大于 0）时宽高都取 maxWidth
     */
    public static void resetImageViewSize(int imgWidth, int imgHeight, ImageView imageView, int maxWidth) {
        // Example: a 400x300 image at maxWidth 1080 gets height round(1080*300/400) = 810, and an
        // image with width 0 gets 1080x1080.
        int height = imgWidth > 0 && imgHeight > 0 ? getViewHeight(imgWidth, imgHeight, maxWidth) : maxWidth;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(maxWidth, height);
        } else {
            params.width = maxWidth;
            params.height = height;
        }
        imageView.setLayoutParams(params);
    }

    /**
     * 显示列表和它下面的遮罩
     */
    public static void show(ListView listView, View blankView) {
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        if (blankView != null) {
            blankView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏列表和它下面的遮罩
     */
    public static void hide(ListView listView, View blankView) {
        if (listView != null) {
            // GONE rather than INVISIBLE, so the hidden views take no layout space.
            listView.setVisibility(View.GONE);
        }
        if (blankView != null) {
            blankView.setVisibility(View.GONE);
        }
    }
}
