/*
 * Builds universal-image-loader DisplayImageOptions. Every public method starts from one private
 * builder, which sets the same placeholder for the loading, empty and failed states, and
 * getRoundOptions adds a rounded-corner displayer on top.
 */
package com.cn.calralor.utils;

import android.graphics.Bitmap;

import com.cn.calralor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * universal-image-loader 的显示参数，与 MyApplication.imageOptions 同样缓存到内存和磁盘、用 RGB_565 解码
 */
public class BitmapHelp {

    /**
     * 加载中、地址为空和加载失败时都显示 placeholder，例如 getDisplayImageOptions(R.drawable.touxiang_default)
     */
    public static DisplayImageOptions getDisplayImageOptions(int placeholder) {
        return builder(placeholder).build();
    }

    /**
     * 默认占位图 bg_dafualt_nearby
     */
    public static DisplayImageOptions getDefaultOptions() {
        return getDisplayImageOptions(R.drawable.bg_dafualt_nearby);
    }

    /**
     * 默认占位图，图片圆角半径为 cornerRadiusPixels 像素
     */
    public static DisplayImageOptions getRoundOptions(int cornerRadiusPixels) {
        // Only the displayer differs from getDefaultOptions; the placeholder and caching come from
        // the shared builder.
        return builder(R.drawable.bg_dafualt_nearby)
                .displayer(new RoundedBitmapDisplayer(cornerRadiusPixels))
                .build();
    }

    /**
     * Returns an unbuilt builder so callers can add settings such as a displayer before build().
     */
    private static DisplayImageOptions.Builder builder(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
