/*
 * Loads a list of released travel tracks as TravelsListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.travelnotes.entity.TravelsListRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 轨迹列表加载器
 */
public class ReleasedTravelsListLoader extends BaseAsyncTaskLoader<TravelsListRes> {

    public ReleasedTravelsListLoader(Context context, String url) {
        super(context, url, null);
    }

    @Override
    public TravelsListRes loadInBackground() {
        // Sends the inherited params field, which this constructor does not pass in.
        return mDataUtil.getJsonResult(url, params,TravelsListRes.class);
    }
}
