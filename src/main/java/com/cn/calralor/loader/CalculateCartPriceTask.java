/*
 * Background task that requests the first URL argument with the inherited params and parses the
 * JSON reply into CalculateCartPriceRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.shopping.entity.CalculateCartPriceRes;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 计算购物车价格
 * 
 */
public class CalculateCartPriceTask extends
        BaseAsyncTask<CalculateCartPriceRes> {

    public CalculateCartPriceTask(
            OnPostResultListener<CalculateCartPriceRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected CalculateCartPriceRes doInBackground(String... url) {
        // The cart data for the calculation must already be in params, since only url[0] and
        // params are sent.
        return mDataUtil.getJsonResult(url[0], params, CalculateCartPriceRes.class);
    }
}
