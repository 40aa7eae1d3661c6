/*
 * Loads a complaint's details as ReportsDetailRes, sending the constructor's URL together with the
 * inherited params field, which the constructor does not set.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.ReportsDetailRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 投诉列表详情加载器
 */
public class ReportsDetailLoader extends BaseAsyncTaskLoader<ReportsDetailRes> {

    public ReportsDetailLoader(Context context, String url) {
        super(context, url, null);
    }

    @Override
    public ReportsDetailRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, ReportsDetailRes.class);
    }

}
