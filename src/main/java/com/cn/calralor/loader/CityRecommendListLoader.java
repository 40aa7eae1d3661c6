/*
 * Loads a city list into a CityListRes on a background thread, using the URL and base parameters
 * given at construction.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.CityListRes;

public class CityRecommendListLoader extends BaseAsyncTaskLoader<CityListRes> {
    public CityRecommendListLoader(Context context, String url) {
        // Base parameters are read once, when the loader is built, and not at each load.
        super(context, url, BaseParams.getInstance().getBaseParams(), null);
    }

    @Override
    public CityListRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, CityListRes.class);
    }
}
