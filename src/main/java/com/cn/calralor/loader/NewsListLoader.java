/*
 * Loads a news list as NewsListModel.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.NewsListModel;

public class NewsListLoader extends BaseAsyncTaskLoader<NewsListModel> {

    public NewsListLoader(Context context, String url) {
        // The base parameters are fetched from the BaseParams singleton when the loader is built,
        // not when it loads.
        super(context, url, BaseParams.getInstance().getBaseParams(), null);
    }

    @Override
    public NewsListModel loadInBackground() {
        return mDataUtil.getJsonResult(url, params, NewsListModel.class);
    }
}
