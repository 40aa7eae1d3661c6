/*
 * Loads the user's coupon list on a background thread and parses the reply from the constructor's
 * URL into a MyCouponListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.MyCouponListRes;

/**
 * 获取我的优惠劵列表
 */
public class CouponsListLoader extends BaseAsyncTaskLoader<MyCouponListRes> {
    public CouponsListLoader(Context context, String mUrl) {
        // Base parameters are read once, when the loader is built, and not at each load.
        super(context, mUrl, BaseParams.getInstance().getBaseParams(), null);
    }

    @Override
    public MyCouponListRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, MyCouponListRes.class);
    }
}
