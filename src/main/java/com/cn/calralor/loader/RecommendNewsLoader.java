/*
 * Loads recommended news as RecommendNewtsRes, passing only the constructor's URL and the result
 * class to mDataUtil.getJsonResult.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.homepage.entity.RecommendNewtsRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 推荐资讯加载器
 */
public class RecommendNewsLoader extends BaseAsyncTaskLoader<RecommendNewtsRes> {

    public RecommendNewsLoader(Context context, String url) {
        super(context, url);
    }

    @Override
    public RecommendNewtsRes loadInBackground() {
        return mDataUtil.getJsonResult(url, RecommendNewtsRes.class);
    }
}
