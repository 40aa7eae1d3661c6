/*
 * Background task that requests a MerchantFilterResult and hands it to the OnPostResultListener
 * given at construction.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.MerchantFilterResult;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GMerchantFilterTask extends BaseAsyncTask<MerchantFilterResult> {

    public GMerchantFilterTask(OnPostResultListener<MerchantFilterResult> resultListener) {
        super(resultListener);
    }

    @Override
    protected MerchantFilterResult doInBackground(String... url) {
        // Only url[0] is read, so execute needs at least one URL; the parameters come from the
        // inherited params field.
        return mDataUtil.getJsonResult(url[0], params,MerchantFilterResult.class);
    }

}
