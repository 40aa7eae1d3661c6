/*
 * Loader that requests url through mDataUtil.getJsonResult and returns the result as a
 * MerchantListModel; unlike its siblings it calls the three-argument base constructor with a
 * single null.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.MerchantListModel;

public class MyCollectMerchantLoader extends BaseAsyncTaskLoader<MerchantListModel>{

    public MyCollectMerchantLoader(Context context, String url) {
        super(context, url, null);
    }

    @Override
    public MerchantListModel loadInBackground() {
        return mDataUtil.getJsonResult(url,params,MerchantListModel.class);
    }
}
