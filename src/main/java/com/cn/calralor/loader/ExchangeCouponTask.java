/*
 * Requests the URL given as the first execute argument with the shared base parameters from
 * BaseParams, and returns the result typed as the generic BaseEntity.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class ExchangeCouponTask extends BaseAsyncTask<BaseEntity> {

    public ExchangeCouponTask(OnPostResultListener<BaseEntity> resultListener) {
        super(resultListener);
    }

    @Override
    protected BaseEntity doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), BaseEntity.class);
    }
}
