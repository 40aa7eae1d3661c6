/*
 * Loader that returns a BusBean from a single getJsonResult call using the URL and parameter map
 * given to its constructor.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.BusBean;

import java.util.Map;

public class TravelPartyLevelIILoader extends BaseAsyncTaskLoader<BusBean> {

    public TravelPartyLevelIILoader(Context context, String url, Map<String, String> params) {
        super(context, url, params,null);
    }

    @Override
    public BusBean loadInBackground() {
        return mDataUtil.getJsonResult(url, params, BusBean.class);
    }

}
