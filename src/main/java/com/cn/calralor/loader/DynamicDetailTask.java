/*
 * Builds on BasePostAsyncTask, whose execute arguments are Objects. The first argument is passed
 * unchanged, with the shared base parameters, to getJsonResult, and the result is typed as
 * DynamicListRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.dynamic.entity.DynamicListRes;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.base.BasePostAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

public class DynamicDetailTask extends BasePostAsyncTask<DynamicListRes> {

    public DynamicDetailTask(OnPostResultListener<DynamicListRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected DynamicListRes doInBackground(Object... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), DynamicListRes.class);
    }
}
