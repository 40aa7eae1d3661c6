/*
 * Loads search results as SearchContentRes from the constructor's URL and the inherited params
 * field, which this constructor leaves to the base class.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.homepage.entity.SearchContentRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 搜索内容
 */
public class SearchContentLoader extends BaseAsyncTaskLoader<SearchContentRes> {

    public SearchContentLoader(Context context, String url) {
        super(context, url, null);
    }

    @Override
    public SearchContentRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, SearchContentRes.class);
    }
}
