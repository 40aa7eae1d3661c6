/*
 * Loader that fetches the bus city list from the URL given at construction, always sending the
 * shared base parameters, and parses the JSON reply into BusCity.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BusCity;

public class TravelCityListLoader extends BaseAsyncTaskLoader<BusCity> {

    public TravelCityListLoader(Context context, String url) {
        super(context, url, BaseParams.getInstance().getBaseParams(), null);
    }

    @Override
    public BusCity loadInBackground() {
        // url, params and mDataUtil are inherited from BaseAsyncTaskLoader and filled by the
        // constructor's super call.
        return mDataUtil.getJsonResult(url, params, BusCity.class);
    }

}
