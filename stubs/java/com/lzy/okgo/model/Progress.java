/*
 * Replacement for OkGo 3.x Progress: how far an upload or download is.
 */
package com.lzy.okgo.model;

public class Progress {
    public static final int LOADING = 2;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String url;
    public Object tag;
    public String filePath;
    public String fileName;
    /** 0..1; 0 while the total size is unknown. */
    public float fraction;
    /** Bytes in all, or -1 when unknown. */
    public long totalSize = -1;
    public long currentSize;
    /** Bytes per second over the last step. */
    public long speed;
    public int status = LOADING;

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", totalSize=" + totalSize + ", currentSize=" + currentSize
                + ", speed=" + speed + ", status=" + status + ", filePath=" + filePath + "}";
    }
}
