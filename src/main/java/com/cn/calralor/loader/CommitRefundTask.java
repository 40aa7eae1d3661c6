/*
 * Posts a refund request on a background thread to the fixed UriUtil.commitRefundRequest endpoint,
 * sending the shared base parameters and the object passed to execute, and returns a BaseEntity.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.base.BasePostAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

/**
 * 提交申请退款请求
 */
public class CommitRefundTask extends BasePostAsyncTask<BaseEntity> {
    public CommitRefundTask(OnPostResultListener<BaseEntity> resultListener) {
        super(resultListener);
    }

    @Override
    protected BaseEntity doInBackground(Object... params) {
        return mDataUtil.postJsonResult(UriUtil.commitRefundRequest(), BaseParams.getInstance().getBaseParams(),
                params[0], BaseEntity.class);
    }
}
