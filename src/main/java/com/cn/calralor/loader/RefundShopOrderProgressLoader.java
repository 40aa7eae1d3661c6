/*
 * Loads a shop order's refund progress as RefundShopOrderProgressRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.RefundShopOrderProgressRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 退款进度
 */
public class RefundShopOrderProgressLoader extends BaseAsyncTaskLoader<RefundShopOrderProgressRes> {

    public RefundShopOrderProgressLoader(Context context, String url) {
        super(context, url);
    }

    @Override
    public RefundShopOrderProgressRes loadInBackground() {
        // params is the inherited field; the two-argument constructor here does not supply it.
        return mDataUtil.getJsonResult(url, params, RefundShopOrderProgressRes.class);
    }

}
