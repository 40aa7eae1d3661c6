/*
 * Loads the user's privileges into a MyPrivilegeRes by passing a URL and the result class to
 * mDataUtil.getJsonResult.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.me.entity.MyPrivilegeRes;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 加载我的堪游特权
 */
public class MyPrivilegeTask extends BaseAsyncTask<MyPrivilegeRes> {

    public MyPrivilegeTask(OnPostResultListener<MyPrivilegeRes> l) {
        super(l);
    }

    @Override
    protected MyPrivilegeRes doInBackground(String... params) {
        // Reads only params[0]; running the task with no arguments throws
        // ArrayIndexOutOfBoundsException.
        return mDataUtil.getJsonResult(params[0], MyPrivilegeRes.class);
    }

}
