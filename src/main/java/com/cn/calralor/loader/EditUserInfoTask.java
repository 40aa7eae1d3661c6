/*
 * Requests the URL in the first execute argument, sending no shared base parameters, and returns
 * the result typed as EditUserInfoRes; the listener goes to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.register.entity.EditUserInfoRes;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

public class EditUserInfoTask extends BaseAsyncTask<EditUserInfoRes> {

    public EditUserInfoTask(OnPostResultListener<EditUserInfoRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected EditUserInfoRes doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], EditUserInfoRes.class);
    }
}
