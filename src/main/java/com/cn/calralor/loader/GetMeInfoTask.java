/*
 * Requests the URL given as the first execute argument with the shared base parameters from
 * BaseParams, and returns the result typed as MeInfoRes to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.MeInfoRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetMeInfoTask extends BaseAsyncTask<MeInfoRes> {

    public GetMeInfoTask(OnPostResultListener<MeInfoRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected MeInfoRes doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), MeInfoRes.class);
    }
}
