/*
 * Loader that requests its constructor URL and parses the JSON reply into CartListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.CartListRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 购物车列表
 * 
 */
public class CartListLoader extends
        BaseAsyncTaskLoader<CartListRes> {

    public CartListLoader(Context context, String url) {
        super(context, url, null);
    }

    @Override
    public CartListRes loadInBackground() {
        // Uses the getJsonResult overload without a parameter map, matching the constructor that
        // passes none.
        return mDataUtil.getJsonResult(url, CartListRes.class);
    }
}
