/*
 * Loads one shop order's details as ShopOrderDetailRes from the constructor's URL and the
 * inherited params field, which this constructor does not set.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.ShopOrderDetailRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 订单详情加载器
 */
public class ShopOrderDetailLoader extends BaseAsyncTaskLoader<ShopOrderDetailRes> {

    public ShopOrderDetailLoader(Context context, String url) {
        super(context, url, null);
    }

    @Override
    public ShopOrderDetailRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, ShopOrderDetailRes.class);
    }

}
