/*
 * Loads a CityFirstRecommendRes on a background thread by passing the constructor's URL and the
 * shared base parameters to mDataUtil.getJsonResult.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.CityFirstRecommendRes;

public class CityFirstRecommendLoader extends BaseAsyncTaskLoader<CityFirstRecommendRes> {
    public CityFirstRecommendLoader(Context context, String mUrl) {
        super(context, mUrl, null);
    }

    @Override
    public CityFirstRecommendRes loadInBackground() {
        // Base parameters are read again on every load, and the inherited params field is not used
        // here.
        return mDataUtil.getJsonResult(url, BaseParams.getInstance().getBaseParams(), CityFirstRecommendRes.class);
    }
}
