/*
 * Commits an order on a background thread by requesting the first URL passed to execute and
 * parsing the reply as a CommitOrderRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.shopping.entity.CommitOrderRes;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 *提交订单
 */
public class CommitOrderTask extends BaseAsyncTask<CommitOrderRes> {
    public CommitOrderTask(OnPostResultListener<CommitOrderRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected CommitOrderRes doInBackground(String... url) {
        // The two-argument overload sends no parameter map, so only the URL itself is requested.
        return mDataUtil.getJsonResult(url[0], CommitOrderRes.class);
    }
}
