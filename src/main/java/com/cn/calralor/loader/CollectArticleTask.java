/*
 * Runs the collect-article request on a background thread, sending the shared base parameters to
 * the first URL passed to execute and parsing the reply as a DiscountOrderDetailRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 收藏文章任务
 */
public class CollectArticleTask extends BaseAsyncTask<DiscountOrderDetailRes> {
    public CollectArticleTask(OnPostResultListener<DiscountOrderDetailRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected DiscountOrderDetailRes doInBackground(String... url) {
        // Base parameters are read at run time, and execute needs at least one URL.
        return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(), DiscountOrderDetailRes.class);
    }
}
