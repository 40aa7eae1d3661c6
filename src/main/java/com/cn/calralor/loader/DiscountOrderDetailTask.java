/*
 * Requests the URL given as the first execute argument together with the shared base parameters
 * from BaseParams, and returns the result typed as DiscountOrderDetailRes; the constructor hands
 * its listener to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class DiscountOrderDetailTask extends BaseAsyncTask<DiscountOrderDetailRes> {

    public DiscountOrderDetailTask(OnPostResultListener<DiscountOrderDetailRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected DiscountOrderDetailRes doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), DiscountOrderDetailRes.class);
    }
}
