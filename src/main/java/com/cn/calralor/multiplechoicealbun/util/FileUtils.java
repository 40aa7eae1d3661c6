package com.cn.calralor.multiplechoicealbun.util;

import android.graphics.Bitmap;

import com.cn.calralor.utils.FileCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件保存
 */
public class FileUtils {

    /**
     * Writes bitmap as "name.jpg" into the app's picture folder and returns its path, or null
     * when there is no bitmap or the file cannot be written.
     */
    public static String saveBitToSD(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(FileCacheUtil.getPicFilePath(name + ".jpg"));
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
