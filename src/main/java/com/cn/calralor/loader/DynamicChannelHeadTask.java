/*
 * Requests the URL given as the first execute argument, without the shared base parameters, and
 * returns the result typed as DynamicChannelHeadRes; the listener passes on to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.dynamic.entity.DynamicChannelHeadRes;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

public class DynamicChannelHeadTask extends BaseAsyncTask<DynamicChannelHeadRes> {

    public DynamicChannelHeadTask(OnPostResultListener<DynamicChannelHeadRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected DynamicChannelHeadRes doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], DynamicChannelHeadRes.class);
    }
}
