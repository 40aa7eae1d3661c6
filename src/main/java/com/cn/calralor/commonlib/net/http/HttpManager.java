/*
 * Holds one shared OkHttpClient (30-second connect, 60-second read and write timeouts), keeps
 * HttpTask objects listed under string keys, and streams file downloads to disk. Callers reach the
 * singleton through getInstance, and get() starts a RequestBuilder. Download callbacks that run
 * after the request starts are posted to the main thread through one shared Handler. On every
 * failure path, postFailure deletes the target file before reporting.
 */
package com.cn.calralor.commonlib.net.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Entry point of the RequestBuilder/HttpTask networking: holds the shared OkHttpClient and the
 * running tasks by tag, and downloads files. Not the same class as
 * com.cn.calralor.commonlib.net.HttpManager (the OkGo wrapper).
 */
public class HttpManager {

    /**
     * Created lazily; synchronized getInstance keeps two threads from building two clients.
     */
    private static HttpManager instance;

    private final OkHttpClient okHttpClient;
    /**
     * Maps a key to its tasks; it is only touched inside synchronized addTask.
     */
    private final Map<String, List<HttpTask>> tasks = new HashMap<>();
    /**
     * Bound to the main looper, so runnables posted from OkHttp's worker threads run on the UI
     * thread; static so the static download helpers can use it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpManager() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Starts a GET request: {@code HttpManager.get().url(u).execute(callback)}.
     */
    public static RequestBuilder get() {
        return new RequestBuilder(Method.GET);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Records a task under its tag. Tasks that have already finished are dropped at the same time.
     */
    public synchronized void addTask(String key, HttpTask task) {
        // Pruning comes first: each list drops its FINISHED tasks, and a key whose list becomes
        // empty is removed, so completed requests do not pile up in the map.
        for (Iterator<Map.Entry<String, List<HttpTask>>> it = tasks.entrySet().iterator(); it.hasNext(); ) {
            List<HttpTask> list = it.next().getValue();
            for (Iterator<HttpTask> taskIt = list.iterator(); taskIt.hasNext(); ) {
                if (taskIt.next().getStatus() == AsyncTask.Status.FINISHED) {
                    taskIt.remove();
                }
            }
            if (list.isEmpty()) {
                it.remove();
            }
        }
        // Tasks added under the same key share one list; the same task added twice is listed
        // twice.
        List<HttpTask> list = tasks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            tasks.put(key, list);
        }
        list.add(task);
    }

    /**
     * Downloads url into file on a background thread. The callback runs on the main thread:
     * onStart, then onProgress(percent, bytes per second) while data arrives (percent is 0 while
     * the size is unknown), then onDone or onFailure. A failed download leaves no partial file.
     */
    public static void download(String url, final File file, final FileDownloadCallback callback) {
        // A null callback is replaced by a plain FileDownloadCallback, so the later calls need no
        // null checks.
        final FileDownloadCallback cb = callback != null ? callback : new FileDownloadCallback();
        // Unlike the later callbacks, onStart runs on the calling thread, before the request is
        // even built.
        cb.onStart();
        Request request;
        try {
            // The OkHttp builder throws IllegalArgumentException for a malformed url; that failure
            // is reported at once, on the caller's thread.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            cb.onFailure();
            return;
        }
        getInstance().okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                postFailure(cb, file);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body ends here: the response is closed to free the
                // connection, and any file already at that path is deleted.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    postFailure(cb, file);
                    return;
                }
                File parent = file.getParentFile();
                // If mkdirs fails, the FileOutputStream below throws and the download is reported
                // as failed.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = body.byteStream();
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // The server may send no length, giving -1, which keeps every progress report
                    // at 0.
                    long total = body.contentLength();
                    long done = 0;
                    long start = SystemClock.elapsedRealtime();
                    long lastReport = 0;
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        long now = SystemClock.elapsedRealtime();
                        // At most one report per 200 ms; lastReport starts at 0, so the first
                        // chunk is reported at once.
                        if (now - lastReport >= 200) {
                            lastReport = now;
                            // Example: 2,000,000 of 8,000,000 bytes gives 25; after 4,000 ms the
                            // speed is 500,000 bytes per second. Final copies let the posted
                            // Runnable keep this moment's values.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Math.max avoids a division by zero when the first chunk arrives
                            // within the same millisecond.
                            final long speed = done * 1000 / Math.max(now - start, 1);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cb.onProgress(progress, speed);
                                }
                            });
                        }
                    }
                    out.flush();
                    // Posted after every progress post, so onDone reaches the main thread last;
                    // there may be no final 100 report before it.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onDone();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read or write error removes the partial file, and the finally block still
                    // closes the stream and the response.
                    postFailure(cb, file);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    response.close();
                }
            }
        });
    }

    /**
     * Deletes the target file before posting onFailure, so a failed download leaves no file at
     * that path.
     */
    private static void postFailure(final FileDownloadCallback cb, File file) {
        if (file.exists()) {
            file.delete();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onFailure();
            }
        });
    }
}
