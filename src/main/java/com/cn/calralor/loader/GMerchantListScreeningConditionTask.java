/*
 * Background task that requests the URL given as the first execute argument, with the shared base
 * parameters, and decodes the reply into GMerchantScreeningCondition. The listener passed to the
 * constructor is handed to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.GMerchantScreeningCondition;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GMerchantListScreeningConditionTask extends BaseAsyncTask<GMerchantScreeningCondition> {

    public GMerchantListScreeningConditionTask(OnPostResultListener<GMerchantScreeningCondition> listener) {
        super(listener);
    }


    @Override
    protected GMerchantScreeningCondition doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), GMerchantScreeningCondition.class);
    }
}
