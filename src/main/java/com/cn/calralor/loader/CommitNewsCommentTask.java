/*
 * Posts a news comment on a background thread, with the object fixed at construction and the
 * endpoint taken from UriUtil.getCommitNewsComment.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

/**
 * 提交资讯评论
 *
 */
public class CommitNewsCommentTask extends BaseAsyncTask<BaseEntity> {
    /**
     * Object posted by doInBackground, set once in the constructor.
     */
    private Object obj;

    public CommitNewsCommentTask(OnPostResultListener<BaseEntity> resultListener, Object obj) {
        super(resultListener);
        this.obj = obj;
    }

    @Override
    protected BaseEntity doInBackground(String... url) {
        // The URLs passed to execute are ignored, so the endpoint cannot be changed per call.
        return mDataUtil.postJsonResult(UriUtil.getCommitNewsComment(), params, obj, BaseEntity.class);
    }
}
