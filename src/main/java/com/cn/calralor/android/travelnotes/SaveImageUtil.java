package com.cn.calralor.android.travelnotes;

import android.graphics.Bitmap;

import com.cn.calralor.multiplechoicealbun.util.FileUtils;
import com.cn.calralor.multiplechoicealbun.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存压缩后的图片。Runs on a background thread: each picked picture is read scaled down and
 * upright, and written again as a JPEG in the app's picture folder, ready for upload.
 */
public class SaveImageUtil {

    /**
     * Returns one path per input, in the same order. Remote addresses and pictures that cannot be
     * read or written keep their original path.
     */
    public static List<String> saveImages(List<String> images) {
        List<String> savedImages = new ArrayList<>();
        if (images == null) {
            return savedImages;
        }
        long time = System.currentTimeMillis();
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i);
            if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
                savedImages.add(path);
                continue;
            }
            Bitmap bitmap = ImageUtils.getSmallBitmap(path);
            String savedPath = FileUtils.saveBitToSD(bitmap, time + "_" + i);
            if (bitmap != null) {
                bitmap.recycle();
            }
            savedImages.add(savedPath != null ? savedPath : path);
        }
        return savedImages;
    }
}
