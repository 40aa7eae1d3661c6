/*
 * Empty hook methods for download start, progress, failure and completion, which a subclass can
 * override as needed.
 */
package com.cn.calralor.commonlib.net.http;

public class FileDownloadCallback {


    public void onStart() {
    }

    public void onProgress(int progress, long networkSpeed) {
    }

    /**
     * 下载失败。
     */
    public void onFailure() {
    }

    public void onDone() {
    }
}
