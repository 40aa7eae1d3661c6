/*
 * Handles Tencent tauth login callbacks. onComplete accepts only a non-null, non-empty JSONObject
 * and hands it to doComplete, which does nothing here and which subclasses can override. A null or
 * empty response, a non-JSON response (the cast throws and is caught), an error or a cancel each
 * ends in a toast instead.
 */
package com.cn.calralor.android.register;

import com.cn.calralor.R;
import com.cn.calralor.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener{

    public BaseUiListener() {

    }

    @Override
    public void onComplete(Object response) {
        if (null == response) {
            ToastUtil.toast(R.string.login_error);
            return;
        }

        try {
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() != 0) {
                doComplete(jsonResponse);

            } else {
                ToastUtil.toast(R.string.login_error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast(R.string.login_error);
        }
    }

    protected void doComplete(JSONObject values) {

    }

    @Override
    public void onError(UiError e) {
        ToastUtil.toast(R.string.login_error);
    }

    @Override
    public void onCancel() {
        ToastUtil.toast(R.string.login_cancel);
    }

}
