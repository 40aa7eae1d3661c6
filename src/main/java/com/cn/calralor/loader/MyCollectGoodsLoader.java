/*
 * Loads a MyCollectGoodsRes from url through getJsonResult; the constructor passes null for both
 * params and obj.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.MyCollectGoodsRes;

public class MyCollectGoodsLoader extends BaseAsyncTaskLoader<MyCollectGoodsRes> {
    public MyCollectGoodsLoader(Context context, String url) {
        super(context, url, null, null);
    }

    @Override
    public MyCollectGoodsRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, MyCollectGoodsRes.class);
    }
}
