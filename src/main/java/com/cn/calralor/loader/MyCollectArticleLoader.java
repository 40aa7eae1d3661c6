/*
 * Loader that fetches the given URL with no parameter map, since null is passed to
 * BaseAsyncTaskLoader, and decodes the reply into CityArticleListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.CityArticleListRes;

public class MyCollectArticleLoader extends BaseAsyncTaskLoader<CityArticleListRes> {


    public MyCollectArticleLoader(Context context, String url) {
        super(context, url, null, null);
    }

    @Override
    public CityArticleListRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, CityArticleListRes.class);
    }

}
