/*
 * Loader built with null params and a null extra object, whose background load returns
 * mDataUtil.getJsonResult for url typed as MyInitiateSptsPartyOrderListRes to the loader
 * framework.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.MyInitiateSptsPartyOrderListRes;

public class MyInitiateSptsPartyOrderListLoader extends BaseAsyncTaskLoader<MyInitiateSptsPartyOrderListRes> {

    public MyInitiateSptsPartyOrderListLoader(Context context, String url) {
        super(context, url, null, null);
    }

    @Override
    public MyInitiateSptsPartyOrderListRes loadInBackground() {
        return mDataUtil.getJsonResult(url,params, MyInitiateSptsPartyOrderListRes.class);
    }
}
