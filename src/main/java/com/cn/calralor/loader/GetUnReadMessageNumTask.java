/*
 * Requests the URL given as the first execute argument with the shared base parameters from
 * BaseParams, and returns the result typed as UnReadMessaageRes; the constructor's listener is
 * passed to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.UnReadMessaageRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetUnReadMessageNumTask extends BaseAsyncTask<UnReadMessaageRes> {

    public GetUnReadMessageNumTask(OnPostResultListener<UnReadMessaageRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected UnReadMessaageRes doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), UnReadMessaageRes.class);
    }
}
