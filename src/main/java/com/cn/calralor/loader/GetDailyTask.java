/*
 * Requests the URL given as the first execute argument together with the shared base parameters
 * from BaseParams, and returns the result typed as DailyTaskRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.me.entity.DailyTaskRes;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetDailyTask extends BaseAsyncTask<DailyTaskRes> {

    public GetDailyTask(OnPostResultListener<DailyTaskRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected DailyTaskRes doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), DailyTaskRes.class);
    }
}
