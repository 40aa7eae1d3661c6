/*
 * Loader built with the two-argument BaseAsyncTaskLoader constructor. loadInBackground requests
 * the constructor URL with the inherited params field and returns MerchantDetailModel.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.merchant.entity.MerchantDetailModel;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 商家详情
 */
public class GetMerchantDetailLoader extends BaseAsyncTaskLoader<MerchantDetailModel> {
    public GetMerchantDetailLoader(Context context, String url) {
        super(context, url);
    }

    @Override
    public MerchantDetailModel loadInBackground() {
        return mDataUtil.getJsonResult(url, params, MerchantDetailModel.class);
    }
}
