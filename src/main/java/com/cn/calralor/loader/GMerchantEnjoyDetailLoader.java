/*
 * Loader for an EnjoyDetailModel that stores the caller's URL and parameter map in the base class
 * and turns them into one getJsonResult call when loading.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.EnjoyDetailModel;

import java.util.Map;

public class GMerchantEnjoyDetailLoader extends BaseAsyncTaskLoader<EnjoyDetailModel> {

    public GMerchantEnjoyDetailLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params,null);
    }

    @Override
    public EnjoyDetailModel loadInBackground() {
        // No check or conversion is done here, so the caller sees the raw parsed model or null.
        return mDataUtil.getJsonResult(url, params, EnjoyDetailModel.class);
    }

}
