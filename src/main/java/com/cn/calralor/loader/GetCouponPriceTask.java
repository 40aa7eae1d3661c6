/*
 * Requests the URL in the first execute argument without the shared base parameters, and returns
 * the result typed as CouponPriceRes; the listener is passed to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.shopping.entity.CouponPriceRes;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetCouponPriceTask extends BaseAsyncTask<CouponPriceRes> {

    public GetCouponPriceTask(OnPostResultListener<CouponPriceRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected CouponPriceRes doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], CouponPriceRes.class);
    }
}
