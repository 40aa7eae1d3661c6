/*
 * Splits a parsed model by its own success flag. Successful models reach onResultSuccess, others
 * toast the model's message by default, and transport failures toast the code and message.
 */
package com.cn.calralor.commonlib.net.http;

import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.utils.ToastUtil;

public abstract class HttpCallback<D extends BaseEntity> extends BaseHttpCallback<D> {
    @Override
    public void onSuccess(D model) {
        // HttpTask passes only non-null parsed objects, so model is non-null when called from
        // there.
        if (model.isSuccess()){
            onResultSuccess(model);
        }else {
            onResultFailer(model.message);
        }
    }

    public abstract void onResultSuccess(D model);

    public void onResultFailer(String message) {
        ToastUtil.toast(message);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        ToastUtil.toast(errorCode + ": " + msg);
    }
}
