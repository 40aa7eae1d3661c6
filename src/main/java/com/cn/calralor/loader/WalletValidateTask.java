/*
 * Fetches a wallet validation result off the main thread: the URL is requested with the shared
 * base parameters and parsed into WalletValidateRes, and the listener given to the constructor is
 * passed to the base task.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.WalletValidateRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class WalletValidateTask extends BaseAsyncTask<WalletValidateRes> {

    public WalletValidateTask(OnPostResultListener<WalletValidateRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected WalletValidateRes doInBackground(String... params) {
        // Only the first argument is read; running the task with no arguments throws
        // ArrayIndexOutOfBoundsException.
        String url = params[0];
        WalletValidateRes results = mDataUtil.getJsonResult(url, BaseParams.getInstance().getBaseParams(),
                WalletValidateRes.class);
        return results;
    }

}
