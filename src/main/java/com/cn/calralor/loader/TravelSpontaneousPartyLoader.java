/*
 * Loader that queries url with the shared BaseParams map and returns the result as
 * TravelSpontaneousPartyRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.TravelSpontaneousPartyRes;

public class TravelSpontaneousPartyLoader extends BaseAsyncTaskLoader<TravelSpontaneousPartyRes> {

    public TravelSpontaneousPartyLoader(Context context, String url) {
        // The base params are fetched once, when the loader is constructed, and that map is reused
        // on every load.
        super(context, url, BaseParams.getInstance().getBaseParams(), null);
    }

    @Override
    public TravelSpontaneousPartyRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, TravelSpontaneousPartyRes.class);
    }
}
