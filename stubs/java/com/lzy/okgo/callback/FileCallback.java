/*
 * Replacement for OkGo 3.x FileCallback: saves the answer body as destDir/destName (the folder is
 * made when missing; without a name, the last segment of the url is used) and reports download
 * progress at most every 300 ms and at the end.
 */
package com.lzy.okgo.callback;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * In this stub an empty name comes only from the url's last path segment (or download_ plus the
 * current time), while OkGo first reads the Content-Disposition header. An empty folder gives the
 * working directory ".", while OkGo saves to a download folder on external storage.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private static final long REFRESH_MS = 300;

    private final String destDir;
    private final String destName;

    public FileCallback(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response body is null");
        }
        String name = destName;
        if (TextUtils.isEmpty(name)) {
            name = response.request().url().pathSegments().isEmpty() ? null
                    : response.request().url().pathSegments().get(response.request().url().pathSegments().size() - 1);
            if (TextUtils.isEmpty(name)) {
                name = "download_" + System.currentTimeMillis();
            }
        }
        File dir = new File(TextUtils.isEmpty(destDir) ? "." : destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can not create folder " + dir);
        }
        File file = new File(dir, name);
        Progress progress = new Progress();
        progress.url = response.request().url().toString();
        progress.filePath = file.getAbsolutePath();
        progress.fileName = name;
        progress.totalSize = body.contentLength();
        byte[] buffer = new byte[8192];
        long lastReport = SystemClock.elapsedRealtime();
        long lastSize = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= REFRESH_MS) {
                    progress.speed = (progress.currentSize - lastSize) * 1000 / Math.max(1, now - lastReport);
                    lastReport = now;
                    lastSize = progress.currentSize;
                    postDownloadProgress(snapshot(progress));
                }
            }
        }
        progress.status = Progress.FINISH;
        progress.fraction = 1f;
        progress.totalSize = progress.currentSize;
        postDownloadProgress(snapshot(progress));
        return file;
    }

    private static Progress snapshot(Progress p) {
        Progress copy = new Progress();
        copy.url = p.url;
        copy.filePath = p.filePath;
        copy.fileName = p.fileName;
        copy.totalSize = p.totalSize;
        copy.currentSize = p.currentSize;
        copy.fraction = p.totalSize > 0 ? Math.min(1f, p.currentSize / (float) p.totalSize) : p.fraction;
        copy.speed = p.speed;
        copy.status = p.status;
        return copy;
    }
}
