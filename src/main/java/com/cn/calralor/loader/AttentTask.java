/*
 * Background task that requests the URL passed as the first execute argument, with the shared base
 * parameters, and decodes the reply into FansModel; the listener is handed to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 关注TASK
 */
public class AttentTask extends BaseAsyncTask<FansModel> {

    public AttentTask(OnPostResultListener<FansModel> listener) {
        super(listener);
    }

    @Override
    protected FansModel doInBackground(String... params) {
        // params[0] must be the URL; executing with no argument throws
        // ArrayIndexOutOfBoundsException.
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), FansModel.class);
    }

}
