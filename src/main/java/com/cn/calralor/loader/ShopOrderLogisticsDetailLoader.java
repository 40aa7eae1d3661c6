/*
 * Loads a shop order's logistics details as ShopOrderLogisticsRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.ShopOrderLogisticsRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 查看物流加载器
 */
public class ShopOrderLogisticsDetailLoader extends BaseAsyncTaskLoader<ShopOrderLogisticsRes> {

    public ShopOrderLogisticsDetailLoader(Context context, String url) {
        super(context, url);
    }

    @Override
    public ShopOrderLogisticsRes loadInBackground() {
        // params is the inherited field; the two-argument constructor does not pass one, so it
        // holds whatever the base class sets.
        return mDataUtil.getJsonResult(url, params, ShopOrderLogisticsRes.class);
    }
}
