/*
 * Background task that requests the first URL argument and parses the JSON reply into
 * AddressDetailRes as the task result.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.AddressDetailRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 
 * 获取地址详情task
 * 
 */
public class AddressDetailTask extends
        BaseAsyncTask<AddressDetailRes> {

    public AddressDetailTask(
            OnPostResultListener<AddressDetailRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected AddressDetailRes doInBackground(String... url) {
        // Reads BaseParams when the task runs instead of using the inherited params field; only
        // url[0] is read, so running with no URL throws.
        return mDataUtil.getJsonResult(url[0], BaseParams
                .getInstance().getBaseParams(), AddressDetailRes.class);
    }
}
