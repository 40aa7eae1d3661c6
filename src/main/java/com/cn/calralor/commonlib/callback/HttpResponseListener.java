package com.cn.calralor.commonlib.callback;

import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.utils.ToastUtil;
import com.lzy.okgo.model.Progress;

/**
 * HttpListener with default bodies, for HttpManager.request. Subclasses override only what they
 * need; the type argument T is the class the response is parsed into, so an anonymous subclass
 * must name it, e.g. {@code new HttpResponseListener<BaseEntity>() {...}}.
 * By default a failure shows its message as a toast.
 */
public abstract class HttpResponseListener<T extends BaseEntity> implements HttpListener<T> {

    @Override
    public void onSucceed(T res) {
    }

    @Override
    public void onFailed(String msg) {
        ToastUtil.toast(msg);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }

    @Override
    public void uploadProgress(Progress progress) {
    }
}
