/*
 * Generic background task that requests the first URL argument with the inherited params and
 * parses the reply into BaseEntity.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 基础task
 * 
 */
public class BaseRequestTask extends
        BaseAsyncTask<BaseEntity> {

    public BaseRequestTask(OnPostResultListener<BaseEntity> resultListener) {
        super(resultListener);
    }

    @Override
    protected BaseEntity doInBackground(String... url) {
        // Only url[0] is read, and whatever the caller placed in params is sent with it.
        return mDataUtil.getJsonResult(url[0], params, BaseEntity.class);
    }
}
