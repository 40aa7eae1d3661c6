/*
 * Requests the first URL passed to execute on a background thread and parses the reply as a
 * SmallChangePayValidateRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.SmallChangePayValidateRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class CommitCostCouponTask extends BaseAsyncTask<SmallChangePayValidateRes> {
    public CommitCostCouponTask(OnPostResultListener<SmallChangePayValidateRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected SmallChangePayValidateRes doInBackground(String... url) {
        // Uses the two-argument getJsonResult overload, so unlike its sibling tasks it passes no
        // parameter map.
        return mDataUtil.getJsonResult(url[0], SmallChangePayValidateRes.class);
    }
}
