/*
 * Loader that requests its constructor URL and parses the JSON reply into BrandListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.BrandListRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 品牌列表
 * 
 */
public class BrandListLoader extends
        BaseAsyncTaskLoader<BrandListRes> {

    public BrandListLoader(Context context, String url) {
        super(context, url, null);
    }

    @Override
    public BrandListRes loadInBackground() {
        // Uses the getJsonResult overload without a parameter map, matching the constructor that
        // passes none.
        return mDataUtil.getJsonResult(url, BrandListRes.class);
    }
}
