/*
 * Loader that requests its constructor URL with the base parameters and parses the JSON reply into
 * CityArticleListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.CityArticleListRes;

/**
 * 城市文章列表加载
 * 
 */
public class CityArticleListLoader extends
        BaseAsyncTaskLoader<CityArticleListRes> {

    public CityArticleListLoader(Context context, String url) {
        // The base parameters are read once at construction and passed up; loadInBackground sends
        // them through the inherited params field.
        super(context, url, BaseParams.getInstance().getBaseParams(), null);
    }

    @Override
    public CityArticleListRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, CityArticleListRes.class);
    }
}
