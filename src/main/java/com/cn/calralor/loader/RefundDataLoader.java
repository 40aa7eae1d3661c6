/*
 * Loads refund data as RefundDataRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.RefundDataRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 退款数据加载器
 */
public class RefundDataLoader extends BaseAsyncTaskLoader<RefundDataRes> {

    public RefundDataLoader(Context context, String url) {
        super(context, url);
    }

    @Override
    public RefundDataRes loadInBackground() {
        // Sends the inherited params field, which this constructor does not set; it holds whatever
        // the base class gives it.
        return mDataUtil.getJsonResult(url, params, RefundDataRes.class);
    }
}
