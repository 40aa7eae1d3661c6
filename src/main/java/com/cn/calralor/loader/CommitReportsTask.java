/*
 * Posts a report on a background thread, with the object fixed at construction and the URL given
 * as the first argument to execute.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 提交报备
 */
public class CommitReportsTask extends BaseAsyncTask<BaseEntity> {
    /**
     * Object posted by doInBackground, set once in the constructor.
     */
    private Object object;

    public CommitReportsTask(Object objReq, OnPostResultListener<BaseEntity> resultListener) {
        super(resultListener);
        this.object = objReq;
    }

    @Override
    protected BaseEntity doInBackground(String... url) {
        // The inherited params field is sent as is, because this class never assigns it.
        return mDataUtil.postJsonResult(url[0], params, object, BaseEntity.class);
    }
}
