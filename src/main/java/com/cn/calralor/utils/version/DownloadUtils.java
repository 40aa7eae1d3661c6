/*
 * Downloads a URL to a file over HttpURLConnection on the calling thread, optionally resuming with
 * a Range request. The listener is polled before each buffer is written, hears progress only when
 * the percentage changes, and gets downloaded() only after the stream ends normally. Streams and
 * the connection are closed in finally on every path. A failed or canceled download that was not
 * asked to append removes the partial file.
 */
package com.cn.calralor.utils.version;

import com.cn.calralor.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载文件，需在后台线程调用
 */
public class DownloadUtils {

    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 60 * 1000;

    /**
     * 下载进度回调，在下载所在的线程上调用
     */
    public interface DownloadListener {
        /**
         * @param progress 已下载的百分比 0-100，总大小未知时为 -1
         */
        void downloading(int progress);

        /**
         * 整个文件写完后调用一次
         */
        void downloaded();

        /**
         * 返回 true 时停止下载，不再调用 downloaded
         */
        boolean isCanceled();
    }

    /**
     * 把 url 下载到 dest。append 为 true 且 dest 已存在时从已有长度处续传（服务器不支持续传时整个重下）。
     * 服务器返回非 2xx 或读写出错时抛出异常；非续传下载失败时删除不完整的文件。
     *
     * @param listener 可为 null
     */
    public static void download(String url, File dest, boolean append, DownloadListener listener) throws Exception {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // A resume starts only when append is set and the file already has bytes; otherwise
        // existing is 0 and no Range header is sent.
        long existing = append && dest.exists() ? dest.length() : 0;

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestMethod("GET");
        if (existing > 0) {
            conn.setRequestProperty("Range", "bytes=" + existing + "-");
        }
        InputStream in = null;
        OutputStream out = null;
        boolean complete = false;
        boolean resumed = false;
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("download failed, http " + code + ": " + url);
            }
            // 只有 206 才是续传，其他 2xx 是完整内容，要覆盖原文件
            resumed = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long done = resumed ? existing : 0;
            long contentLength = conn.getContentLength();
            // total includes the bytes already on disk. Resuming at 1000 with a Content-Length of
            // 3000 gives 4000, so after 1000 more bytes progress is 2000*100/4000 = 50.
            long total = contentLength > 0 ? contentLength + done : -1;

            in = conn.getInputStream();
            // Appends only for a real 206 resume; a full 200 reply overwrites any earlier bytes.
            out = new FileOutputStream(dest, resumed);
            byte[] buffer = new byte[8192];
            int len;
            // Starts below every possible value, including -1, so the first chunk always reports.
            int lastProgress = -2;
            while ((len = in.read(buffer)) != -1) {
                if (listener != null && listener.isCanceled()) {
                    LogUtils.d("DownloadUtils", "canceled: " + url);
                    // Returning here runs the finally block with complete still false, and skips
                    // downloaded().
                    return;
                }
                out.write(buffer, 0, len);
                done += len;
                if (listener != null) {
                    int progress = total > 0 ? (int) (done * 100 / total) : -1;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.downloading(progress);
                    }
                }
            }
            out.flush();
            complete = true;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            conn.disconnect();
            // With append true, a failed download keeps its bytes so that a later call can resume
            // from them.
            if (!complete && !append && dest.exists()) {
                dest.delete();
            }
        }
        if (listener != null) {
            listener.downloaded();
        }
    }
}
