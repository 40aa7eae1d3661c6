/*
 * Background task that requests the first URL argument and parses the JSON reply into
 * ArticleDetailRes as the task result.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.ArticleDetailRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 
 * 文章详情task
 * 
 */
public class ArticleDetailTask extends
        BaseAsyncTask<ArticleDetailRes> {

    public ArticleDetailTask(OnPostResultListener<ArticleDetailRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected ArticleDetailRes doInBackground(String... url) {
        // Uses the parameters returned by BaseParams when the task runs rather than the inherited
        // params field; only url[0] is read.
        return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(),
                ArticleDetailRes.class);
    }
}
