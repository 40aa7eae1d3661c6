package com.cn.calralor.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 本地图片尺寸
 */
public class ImageUtils {

    /**
     * 读出本地图片显示时的宽高，返回 "宽,高"，例如 "1080,720"。
     * 按 EXIF 旋转了 90 或 270 度的照片交换宽高；content:// 地址通过 context 的 ContentResolver 读取。
     * 读不到图片时返回 "0,0"。
     */
    public static String resetImageViewSize(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight and returns no bitmap, so no pixel
        // memory is used.
        options.inJustDecodeBounds = true;
        if (path != null && path.startsWith("content://")) {
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(Uri.parse(path));
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        // On a failed decode outWidth and outHeight are -1; clamping reports 0 instead.
        int width = Math.max(options.outWidth, 0);
        int height = Math.max(options.outHeight, 0);
        // Content URIs skip EXIF because ExifInterface is given a file path here.
        int degree = path == null || path.startsWith("content://") ? 0 : readPictureDegree(path);
        if (degree == 90 || degree == 270) {
            // A 4000x3000 photo tagged ROTATE_90 is reported as "3000,4000".
            int temp = width;
            width = height;
            height = temp;
        }
        return width + "," + height;
    }

    /**
     * 照片 EXIF 中记录的旋转角度
     */
    private static int readPictureDegree(String path) {
        // Flip and transpose orientations, as well as an unreadable file, all give 0.
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
