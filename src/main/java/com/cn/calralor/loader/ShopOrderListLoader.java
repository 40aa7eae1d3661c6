/*
 * Loads the shop order list as ShopListOrderListRes from the constructor's URL alone; unlike the
 * order detail loader, it sends no parameter map.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.ShopListOrderListRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 订单列表加载器
 */
public class ShopOrderListLoader extends BaseAsyncTaskLoader<ShopListOrderListRes> {

    public ShopOrderListLoader(Context context, String url) {
        super(context, url, null);
    }

    @Override
    public ShopListOrderListRes loadInBackground() {
        return mDataUtil.getJsonResult(url, ShopListOrderListRes.class);
    }

}
