/*
 * Loader built with null params and a null extra object, whose background load returns
 * mDataUtil.getJsonResult for url typed as MyJoinSptsPartyOrderListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.MyJoinSptsPartyOrderListRes;

public class MyJoinSptsPartyOrderListLoader extends BaseAsyncTaskLoader<MyJoinSptsPartyOrderListRes> {

    public MyJoinSptsPartyOrderListLoader(Context context, String url) {
        super(context, url, null, null);
    }

    @Override
    public MyJoinSptsPartyOrderListRes loadInBackground() {
        return mDataUtil.getJsonResult(url,params,MyJoinSptsPartyOrderListRes.class);
    }
}
