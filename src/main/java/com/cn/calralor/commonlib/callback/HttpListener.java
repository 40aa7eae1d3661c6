/*
 * Callback for HttpManager requests, where T is the parsed response entity; HttpManager calls
 * onStart, then onSucceed or onFailed, then onFinish.
 */
package com.cn.calralor.commonlib.callback;

import com.cn.calralor.entity.BaseEntity;
import com.lzy.okgo.model.Progress;

public interface HttpListener<T extends BaseEntity> {
    void onSucceed(T res);

    void onFailed(String msg);

    void onFinish();

    void onStart();

    /**
     * for download
     */
    void downloadProgress(Progress progress);

    /**
     * for upload
     */
    void uploadProgress(Progress progress);
}
