/*
 * Starts a direct purchase on a background thread by requesting the first URL passed to execute
 * and parsing the reply as a CartOrderDataRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.shopping.entity.CartOrderDataRes;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 *  直接购买
 */
public class DirectBuyGoodsTask extends BaseAsyncTask<CartOrderDataRes> {
    public DirectBuyGoodsTask(OnPostResultListener<CartOrderDataRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected CartOrderDataRes doInBackground(String... url) {
        // The inherited params field is sent as is, because this class never assigns it.
        return mDataUtil.getJsonResult(url[0], params, CartOrderDataRes.class);
    }
}
