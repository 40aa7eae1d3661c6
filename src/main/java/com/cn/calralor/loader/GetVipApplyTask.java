/*
 * Background task that requests the URL given as the first execute argument with the shared base
 * parameters and decodes the reply into VipModel. The listener passed in is handed to
 * BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.VipModel;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * VIP申请Task
 */
public class GetVipApplyTask extends BaseAsyncTask<VipModel> {

    public GetVipApplyTask(OnPostResultListener<VipModel> listener) {
        super(listener);
    }

    @Override
    protected VipModel doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), VipModel.class);
    }

}
