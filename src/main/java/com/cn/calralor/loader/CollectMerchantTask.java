/*
 * Sends the collect-merchant request on a background thread and returns the reply as a BaseEntity
 * to the listener held by the base task.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 收藏商家
 */
public class CollectMerchantTask extends BaseAsyncTask<BaseEntity> {
    public CollectMerchantTask(OnPostResultListener<BaseEntity> resultListener) {
        super(resultListener);
    }

    @Override
    protected BaseEntity doInBackground(String... url) {
        // The inherited params field is sent as is, because this class never assigns it; the
        // target is url[0].
        return mDataUtil.getJsonResult(url[0], params, BaseEntity.class);
    }
}
