/*
 * Requests the URL given as the first execute argument together with the shared base parameters
 * from BaseParams, and returns the result typed as TxUserInfo through BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.TxUserInfo;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetTxUserInfoTask extends BaseAsyncTask<TxUserInfo> {

    public GetTxUserInfoTask(OnPostResultListener<TxUserInfo> resultListener) {
        super(resultListener);
    }

    @Override
    protected TxUserInfo doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), TxUserInfo.class);
    }
}
