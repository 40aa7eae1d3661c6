/*
 * Loader whose constructor passes the shared base parameters from BaseParams as the third argument
 * and null as the fourth. It requests url with the params field and returns JoinTravelPartyRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.travel.entity.JoinTravelPartyRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;

public class GetJoinTravelPartyInfoLoader extends BaseAsyncTaskLoader<JoinTravelPartyRes> {
    public GetJoinTravelPartyInfoLoader(Context context, String url) {
        super(context, url, BaseParams.getInstance().getBaseParams(), null);
    }

    @Override
    public JoinTravelPartyRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params, JoinTravelPartyRes.class);
    }
}
