/*
 * Replacement for OkGo 3.x AbsCallback: the callback of a request. convertResponse runs on
 * okhttp's thread and turns the answer into the body; every other method runs on the main thread.
 */
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Before the request is sent. */
    public void onStart(Request<T, ? extends Request> request) {
        // default: nothing to prepare
    }

    public abstract void onSuccess(Response<T> response);

    /** The call failed or the server answered with a non-2xx code; by default the error is logged. */
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        Log.w("OkGo", "request failed: code " + response.code() + ", " + response.message(), e);
    }

    /** After onSuccess or onError. */
    public void onFinish() {
        // default: nothing to clean up
    }

    public void uploadProgress(Progress progress) {
        // default: ignored
    }

    public void downloadProgress(Progress progress) {
        // default: ignored
    }

    /** Turns a 2xx answer into the body. Called on okhttp's thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /** Hands download progress from okhttp's thread to {@link #downloadProgress} on the main thread. */
    protected final void postDownloadProgress(final Progress progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
