/*
 * Background task that requests the first URL argument with the inherited params and parses the
 * JSON reply into WalletPhoneValidateRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.WalletPhoneValidateRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 绑定手机
 */
public class BindingPhoneTask extends
        BaseAsyncTask<WalletPhoneValidateRes> {

    public BindingPhoneTask(OnPostResultListener<WalletPhoneValidateRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected WalletPhoneValidateRes doInBackground(String... url) {
        // The caller must fill params before running; only url[0] is read.
        return mDataUtil.getJsonResult(url[0], params, WalletPhoneValidateRes.class);
    }
}
