/*
 * Loads recommended merchants as RecommendMerchantsRes from the URL given at construction, with no
 * parameter map in the request.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.homepage.entity.RecommendMerchantsRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 推荐商户加载器
 */
public class RecommendMerchantsLoader extends BaseAsyncTaskLoader<RecommendMerchantsRes> {

    public RecommendMerchantsLoader(Context context, String url) {
        super(context, url);
    }

    @Override
    public RecommendMerchantsRes loadInBackground() {
        return mDataUtil.getJsonResult(url, RecommendMerchantsRes.class);
    }
}
