/*
 * Loads a DiscountOrderListRes from url through getJsonResult using the params map the caller
 * passes in; no object is sent, so obj is null.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.DiscountOrderListRes;

import java.util.Map;

public class DiscountOrderListLoader extends BaseAsyncTaskLoader<DiscountOrderListRes> {

    public DiscountOrderListLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params, null);
    }

    @Override
    public DiscountOrderListRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, DiscountOrderListRes.class);
    }
}
