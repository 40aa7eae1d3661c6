/*
 * Loads the collected travel-notes list on a background thread and parses the reply from the
 * constructor's URL into a CollectTravelsRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.me.entity.CollectTravelsRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 获取收藏游记的列表
 */
public class CollectTravelsListLoader extends BaseAsyncTaskLoader<CollectTravelsRes> {
    public CollectTravelsListLoader(Context context, String mUrl) {
        // Passes null for both the parameter map and the object argument of the base constructor.
        super(context, mUrl, null, null);
    }

    @Override
    public CollectTravelsRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, CollectTravelsRes.class);
    }
}
