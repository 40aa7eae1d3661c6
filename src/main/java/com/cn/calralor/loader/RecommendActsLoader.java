/*
 * Loads recommended activities as RecommendActsRes from the URL given at construction; the request
 * carries no parameter map.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.homepage.entity.RecommendActsRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 推荐活动加载器
 */
public class RecommendActsLoader extends BaseAsyncTaskLoader<RecommendActsRes> {

    public RecommendActsLoader(Context context, String url) {
        super(context, url);
    }

    @Override
    public RecommendActsRes loadInBackground() {
        return mDataUtil.getJsonResult(url, RecommendActsRes.class);
    }
}
