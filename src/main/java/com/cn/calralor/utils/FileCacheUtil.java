/*
 * Resolves the app's storage directories. Most getters pick external app storage when it is
 * mounted, fall back to internal storage, and then create the directory through mkdirs.
 * getFilesRoot supplies the base for pics, icons and download, while getFilePathCache and
 * getDownloadPicPath choose their own roots. getPicsFileDir always uses the internal cache and
 * creates nothing. getDirSize and clearDir walk a tree recursively, readFile reads one file as
 * UTF-8, and every path depends on MyApplication.getInstance().
 */
package com.cn.calralor.utils;

import android.content.Context;
import android.os.Environment;

import com.cn.calralor.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本应用的文件目录。外部存储可用时放在应用的外部目录下，否则放在内部存储。
 * 取目录的方法都会先建好目录；返回的目录路径不带末尾的分隔符，getDownloadPicPath 除外。
 */
public class FileCacheUtil {

    /**
     * Glide 默认的磁盘缓存目录名
     */
    private static final String PICS_CACHE_DIR = "image_manager_disk_cache";
    private static final String PICS_DIR = "pics";
    private static final String ICONS_DIR = "icons";
    private static final String DOWNLOAD_DIR = "download";

    private static Context getContext() {
        // Every path here dereferences this instance, so it has to be set before any getter runs.
        return MyApplication.getInstance();
    }

    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用的缓存根目录，“清除缓存”清的就是它
     */
    public static String getFilePathCache() {
        // getExternalCacheDir can return null even when storage is mounted, and the null check
        // below covers that case too.
        File dir = isExternalMounted() ? getContext().getExternalCacheDir() : null;
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        return mkdirs(dir).getAbsolutePath();
    }

    /**
     * 图片的磁盘缓存目录
     */
    public static String getPicsFileDir() {
        return new File(getContext().getCacheDir(), PICS_CACHE_DIR).getAbsolutePath();
    }

    /**
     * 应用自己保存的图片（拍照、裁剪结果等）所在目录下名为 fileName 的文件路径
     */
    public static String getPicFilePath(String fileName) {
        // Only the pics directory is created; the file itself is not.
        return new File(mkdirs(new File(getFilesRoot(), PICS_DIR)), fileName).getAbsolutePath();
    }

    /**
     * 首页图标的保存目录
     */
    public static String getIconsFileDir() {
        return mkdirs(new File(getFilesRoot(), ICONS_DIR)).getAbsolutePath();
    }

    /**
     * 下载的数据文件（筛选条件、地址库、安装包等）的保存目录
     */
    public static String getDownloadFilePath() {
        return mkdirs(new File(getFilesRoot(), DOWNLOAD_DIR)).getAbsolutePath();
    }

    /**
     * 用户保存的图片目录，带末尾分隔符，可直接拼接文件名
     */
    public static String getDownloadPicPath() {
        File dir = isExternalMounted() ? getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
        if (dir == null) {
            dir = new File(getContext().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // For a base of /x/Pictures the result is /x/Pictures/, so a file name can be appended
        // directly.
        return mkdirs(dir).getAbsolutePath() + File.separator;
    }

    /**
     * 文件或目录（含全部子孙文件）的总大小，单位 MB；不存在时为 0
     */
    public static double getDirSize(File file) {
        // Bytes to megabytes: 3145728 bytes gives 3.0.
        return getSize(file) / 1024.0 / 1024.0;
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and such a directory counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下的全部内容，目录本身保留；传入文件时删除该文件
     */
    public static void clearDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Subdirectories are emptied first because File.delete removes only empty
                    // directories; the results of delete are not checked.
                    if (child.isDirectory()) {
                        clearDir(child);
                    }
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    /**
     * 以 UTF-8 读出整个文件；文件不存在或读取失败时返回 null
     */
    public static String readFile(String filePath) {
        File file = new File(filePath);
        // isFile is false both for a missing path and for a directory.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once after all chunks are read keeps multi-byte characters that were split
            // across 4096-byte reads intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static File getFilesRoot() {
        File dir = isExternalMounted() ? getContext().getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        return dir;
    }

    /**
     * Returns dir whether or not mkdirs succeeds; an existing directory is left as it is.
     */
    private static File mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
