/*
 * Loads the collected-store list on a background thread and parses the reply from the
 * constructor's URL as a CollectStoreRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.me.entity.CollectStoreRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 获取收藏店铺的列表
 */
public class CollectStoreListLoader extends BaseAsyncTaskLoader<CollectStoreRes> {
    public CollectStoreListLoader(Context context, String mUrl) {
        // Passes null for both the parameter map and the trailing object of the four-argument base
        // constructor.
        super(context, mUrl, null, null);
    }

    @Override
    public CollectStoreRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, CollectStoreRes.class);
    }
}
