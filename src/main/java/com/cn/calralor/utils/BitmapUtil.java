/*
 * Bitmap helpers: centerCutBitmap draws a center crop of a source into a new bitmap of the
 * requested size, and bmpToByteArray encodes a bitmap as PNG bytes.
 */
package com.cn.calralor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 分享缩略图等用到的 Bitmap 处理
 */
public class BitmapUtil {

    /**
     * 把图片等比缩放到刚好盖住 width x height，再裁掉超出的部分，保留中间区域
     */
    public static Bitmap centerCutBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            // Null or non-positive sizes return the source itself, not a new bitmap.
            return src;
        }
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        // 原图中与目标宽高比相同的最大中间区域
        int cutW = srcW;
        // Integer math: for a 1000x800 source and a 300x300 target, cutH starts at 1000 and
        // exceeds 800, so the crop becomes 800x800 with left 100 and top 0.
        int cutH = srcW * height / width;
        if (cutH > srcH) {
            cutH = srcH;
            cutW = srcH * width / height;
        }
        int left = (srcW - cutW) / 2;
        int top = (srcH - cutH) / 2;
        // The source is not recycled and stays with the caller.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // FILTER_BITMAP_FLAG smooths the scaling from the crop rectangle to the target rectangle.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(src, new Rect(left, top, left + cutW, top + cutH), new Rect(0, 0, width, height), paint);
        return result;
    }

    /**
     * 压缩成 PNG 字节；needRecycle 为 true 时随后回收 bmp
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null) {
            return new byte[0];
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens only after compress, because compress still reads the pixels.
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
