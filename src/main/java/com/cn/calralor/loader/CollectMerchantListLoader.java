/*
 * Loads the collected-merchant list on a background thread and parses the reply from the
 * constructor's URL into a MerchantLisRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.merchant.entity.MerchantLisRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 获取收藏商家的列表
 */
public class CollectMerchantListLoader extends BaseAsyncTaskLoader<MerchantLisRes> {
    public CollectMerchantListLoader(Context context, String mUrl) {
        super(context, mUrl, null);
    }

    @Override
    public MerchantLisRes loadInBackground() {
        // Sends whatever params the base class set up, since this constructor passes only null as
        // its third argument.
        return mDataUtil.getJsonResult(url, params, MerchantLisRes.class);
    }
}
