/*
 * Download callback with empty hooks, so callers override only the stages they need;
 * HttpManager.download forwards progress, success, error and finish.
 */
package com.cn.calralor.commonlib.callback;

import com.lzy.okgo.model.Progress;

import java.io.File;

public abstract class DownListener {
    public void onStart(Progress progress) {
    }

    public void onProgress(Progress progress) {
    }

    public void onError(String value) {
    }

    public void onSuccess(File body) {
    }

    public void onFinish() {
    }
}
