/*
 * Queries a travel order's status as SelectTravelPayOrderRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.SelectTravelPayOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 查询行程的订单状态加载器
 */
public class SelectTravelOrderStatusTask extends BaseAsyncTask<SelectTravelPayOrderRes> {

    public SelectTravelOrderStatusTask(OnPostResultListener<SelectTravelPayOrderRes> l) {
        super(l);
    }

    @Override
    protected SelectTravelPayOrderRes doInBackground(String... params) {
        // params[0] supplies the URL and BaseParams supplies the request parameters, read when the
        // task runs; calling with no arguments throws ArrayIndexOutOfBoundsException.
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), SelectTravelPayOrderRes.class);
    }
}
