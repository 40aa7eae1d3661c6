/*
 * Submits a travel-notes comment on a background thread by requesting the first URL passed to
 * execute, and returns the reply as a BaseEntity.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class CommitTravelsCommentTask extends BaseAsyncTask<BaseEntity> {
    public CommitTravelsCommentTask(OnPostResultListener<BaseEntity> resultListener) {
        super(resultListener);
    }

    @Override
    protected BaseEntity doInBackground(String... url) {
        // The inherited params field is sent as is, because this class never assigns it.
        return mDataUtil.getJsonResult(url[0], params, BaseEntity.class);
    }
}
