/*
 * Sends a like request on a background thread to the first URL passed to execute, with the shared
 * base parameters, and parses the reply into an AgreeBackModel.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.AgreeBackModel;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 点赞任务
 */
public class CommitAgreeTask extends BaseAsyncTask<AgreeBackModel> {
    public CommitAgreeTask(OnPostResultListener<AgreeBackModel> resultListener) {
        super(resultListener);
    }

    @Override
    protected AgreeBackModel doInBackground(String... url) {
        // Base parameters are read fresh on each run, and execute needs at least one URL.
        return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(), AgreeBackModel.class);
    }
}
