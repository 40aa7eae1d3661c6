/*
 * Loader that builds a HomePageBean from a single getJsonResult call using the URL and parameter
 * map given to its constructor.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.HomePageBean;

import java.util.Map;

public class HomePageNewLoader extends BaseAsyncTaskLoader<HomePageBean> {

    public HomePageNewLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params,null);
    }

    @Override
    public HomePageBean loadInBackground() {
        return mDataUtil.getJsonResult(url, params, HomePageBean.class);
    }
}
