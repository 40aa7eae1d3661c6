/*
 * Requests the URL given as the first execute argument, sending the shared base parameters from
 * BaseParams, and returns the result typed as DataUpdateTimeRes; the listener goes to
 * BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.DataUpdateTimeRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetDataUpdateTimeTask extends BaseAsyncTask<DataUpdateTimeRes> {

    public GetDataUpdateTimeTask(OnPostResultListener<DataUpdateTimeRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected DataUpdateTimeRes doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), DataUpdateTimeRes.class);
    }
}
