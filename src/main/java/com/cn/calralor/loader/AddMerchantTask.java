/*
 * Background task that requests the first URL argument and parses the JSON reply into
 * MerchantDetailModel as the task result.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.merchant.entity.MerchantDetailModel;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 收藏商户
 * 
 * 
 */
public class AddMerchantTask extends
        BaseAsyncTask<MerchantDetailModel> {

    public AddMerchantTask(
            OnPostResultListener<MerchantDetailModel> resultListener) {
        super(resultListener);
    }

    @Override
    protected MerchantDetailModel doInBackground(String... url) {
        // Sends the parameters read from BaseParams when the task runs, not the inherited params
        // field, so nothing placed in params is sent; only url[0] is read.
        return mDataUtil.getJsonResult(url[0], BaseParams
                .getInstance().getBaseParams(), MerchantDetailModel.class);
    }
}
