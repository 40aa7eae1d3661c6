/*
 * Loads a HomePageBean_NEW2 from url with base params taken once, when the loader is built, and
 * read through getJsonResult on each load.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.HomePageBean_NEW2;

public class HomePageNew2Loader extends BaseAsyncTaskLoader<HomePageBean_NEW2> {

    public HomePageNew2Loader(Context context, String url) {
        super(context, url, BaseParams.getInstance().getBaseParams(), null);
    }

    @Override
    public HomePageBean_NEW2 loadInBackground() {
        return mDataUtil.getJsonResult(url, params, HomePageBean_NEW2.class);
    }

}
