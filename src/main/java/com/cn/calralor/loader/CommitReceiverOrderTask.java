/*
 * Confirms receipt of an order on a background thread by requesting the first URL passed to
 * execute, with the shared base parameters.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 提交确认收货
 */
public class CommitReceiverOrderTask extends BaseAsyncTask<BaseEntity> {
    public CommitReceiverOrderTask(OnPostResultListener<BaseEntity> resultListener) {
        super(resultListener);
    }

    /**
     * The return type DiscountOrderDetailRes compiles only because it is a subtype of the declared
     * BaseEntity result, and the listener receives it typed as BaseEntity.
     */
    @Override
    protected DiscountOrderDetailRes doInBackground(String... url) {
        return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(), DiscountOrderDetailRes.class);
    }
}
