/*
 * Background task that requests the URL given as the first execute argument with the shared base
 * parameters and decodes the reply into BusCity for the listener handed to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BusCity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 过台巴士加载地点Task
 */
public class BusCityTask extends BaseAsyncTask<BusCity> {

    public BusCityTask(OnPostResultListener<BusCity> listener) {
        super(listener);
    }

    @Override
    protected BusCity doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), BusCity.class);
    }
}
