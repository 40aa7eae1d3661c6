/*
 * Background task that requests the URL given as the first execute argument with the shared base
 * parameters and decodes the reply into EnjoyDetailModel. The listener passed in is handed to
 * BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.EnjoyDetailModel;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 够商详情Task
 */
public class GMerchantEnjoyDetailTask extends BaseAsyncTask<EnjoyDetailModel> {


    public GMerchantEnjoyDetailTask(OnPostResultListener<EnjoyDetailModel> listener) {
        super(listener);
    }

    @Override
    protected EnjoyDetailModel doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), EnjoyDetailModel.class);
    }
}
