/*
 * Replacement for OkGo 3.x (com.lzy.okgo) on okhttp3: OkGo.get/post build a request that
 * execute(callback) sends on okhttp's own threads; the callback hears onStart, then onSuccess or
 * onError, then onFinish, all on the main thread (Handler on Looper.getMainLooper()). GET params
 * go into the query string, POST params into a form body (UTF-8). Timeouts are 60 s, as OkGo's.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkGo {
    private static final long TIMEOUT_MS = 60_000L;
    private static OkHttpClient client;

    private OkGo() {
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** The shared okhttp client of every request. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }
}
