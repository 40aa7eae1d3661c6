/*
 * Background task that requests the URL given as the first execute argument, with the shared base
 * parameters, and decodes the reply into MerchantDetailModel for the listener handed to
 * BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.merchant.entity.MerchantDetailModel;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 退款进度Task
 */
public class RefundOrderProgressTask extends BaseAsyncTask<MerchantDetailModel> {

    public RefundOrderProgressTask(OnPostResultListener<MerchantDetailModel> listener) {
        super(listener);
    }

    @Override
    protected MerchantDetailModel doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), MerchantDetailModel.class);
    }
}
