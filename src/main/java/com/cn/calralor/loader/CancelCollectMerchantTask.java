/*
 * Background task that requests the first URL argument with the inherited params and parses the
 * reply into BaseEntity.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 取消收藏商户Task
 * 
 * 
 */
public class CancelCollectMerchantTask extends
        BaseAsyncTask<BaseEntity> {

    public CancelCollectMerchantTask(
            OnPostResultListener<BaseEntity> resultListener) {
        super(resultListener);
    }

    @Override
    protected BaseEntity doInBackground(String... url) {
        // Only url[0] is read; the parameters the caller set in params go with the request.
        return mDataUtil.getJsonResult(url[0], params, BaseEntity.class);
    }
}
