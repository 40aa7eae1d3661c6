/*
 * Sends a registration request to the URL given as the first run-time argument and returns the
 * reply as EditUserInfoRes, with no extra parameter map.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.register.entity.EditUserInfoRes;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

public class RegisterUserTask extends BaseAsyncTask<EditUserInfoRes> {


    public RegisterUserTask( OnPostResultListener<EditUserInfoRes> l) {
        super(l);
    }

    @Override
    protected EditUserInfoRes doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], EditUserInfoRes.class);
    }

}
