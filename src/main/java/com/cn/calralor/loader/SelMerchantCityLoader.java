/*
 * Loads the city choices for merchant partner search as SelMerchantCityRes, sending the
 * constructor's URL and the inherited params field; this constructor does not supply that field.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.merchant.entity.SelMerchantCityRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 商家伙伴搜索城市选择
 */
public class SelMerchantCityLoader extends BaseAsyncTaskLoader<SelMerchantCityRes> {

    public SelMerchantCityLoader(Context context, String url) {
        super(context, url, null);

    }

    @Override
    public SelMerchantCityRes loadInBackground() {
        return mDataUtil.getJsonResult(url, params,SelMerchantCityRes.class);
    }
}
