/*
 * Loader for a MeTravelOrderModel; the constructor stores the URL and parameter map in the base
 * loader, and loadInBackground sends them in a single getJsonResult request.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.MeTravelOrderModel;

import java.util.Map;

public class GetMeTravelOrderLoader extends BaseAsyncTaskLoader<MeTravelOrderModel> {

    public GetMeTravelOrderLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params,null);
    }

    @Override
    public MeTravelOrderModel loadInBackground() {
        return mDataUtil.getJsonResult(url, params,MeTravelOrderModel.class);
    }

}
