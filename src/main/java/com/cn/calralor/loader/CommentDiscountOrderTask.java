/*
 * Posts a discount-order comment on a background thread to the fixed UriUtil.commentDiscountOrder
 * endpoint, together with the shared base parameters and the first object passed to execute, and
 * returns a BaseEntity.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.base.BasePostAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

/**
 * 评论代金券
 */
public class CommentDiscountOrderTask extends BasePostAsyncTask<BaseEntity> {

    public CommentDiscountOrderTask(OnPostResultListener<BaseEntity> resultListener) {
        super(resultListener);
    }

    /**
     * 不传监听,由调用方重写onPostExecute处理结果
     */
    public CommentDiscountOrderTask() {
        super(null);
    }

    @Override
    protected BaseEntity doInBackground(Object... params) {
        return mDataUtil.postJsonResult(UriUtil.commentDiscountOrder(), BaseParams.getInstance().getBaseParams(),
                params[0], BaseEntity.class);
    }
}
