/*
 * Background task that requests the URL given as the first execute argument, with the shared base
 * parameters, for the listener handed to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 退款折扣订单Task
 */
public class RefundDiscountOrderTask extends BaseAsyncTask<BaseEntity> {

    public RefundDiscountOrderTask(OnPostResultListener<BaseEntity> listener) {
        super(listener);
    }

    @Override
    protected DiscountOrderDetailRes doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), DiscountOrderDetailRes.class);
    }
}
