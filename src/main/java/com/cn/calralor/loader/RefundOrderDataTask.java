/*
 * Fetches refund order data as RefundOrderDataRes from the URL given as the first run-time
 * argument.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.RefundOrderDataRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 获取退款订单数据的异步加载器
 */
public class RefundOrderDataTask extends BaseAsyncTask<RefundOrderDataRes> {

    public RefundOrderDataTask(OnPostResultListener<RefundOrderDataRes> l) {
        super(l);
    }

    @Override
    protected RefundOrderDataRes doInBackground(String... params) {
        // Base parameters are read from the BaseParams singleton each time the task runs, not when
        // it is built.
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), RefundOrderDataRes.class);
    }
}
