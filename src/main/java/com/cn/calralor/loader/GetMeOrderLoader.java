/*
 * Loader that gets the user's MeOrderModel from the URL and parameter map passed in, by handing
 * both to one getJsonResult call when loading runs.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.MeOrderModel;

import java.util.Map;

public class GetMeOrderLoader extends BaseAsyncTaskLoader<MeOrderModel> {

    public GetMeOrderLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params,null);
    }

    @Override
    public MeOrderModel loadInBackground() {
        return mDataUtil.getJsonResult(url, params,MeOrderModel.class);
    }

}
