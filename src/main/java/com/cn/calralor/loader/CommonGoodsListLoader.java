/*
 * Loads a goods list on a background thread and parses the reply from the constructor's URL into a
 * CollectGoodsRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.me.entity.CollectGoodsRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 获取商品列表
 */
public class CommonGoodsListLoader extends BaseAsyncTaskLoader<CollectGoodsRes> {
    public CommonGoodsListLoader(Context context, String mUrl) {
        // Passes null for both the parameter map and the object argument of the base constructor.
        super(context, mUrl, null, null);
    }

    @Override
    public CollectGoodsRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, CollectGoodsRes.class);
    }
}
