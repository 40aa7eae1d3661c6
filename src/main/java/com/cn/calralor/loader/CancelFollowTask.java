/*
 * Background task that requests the first URL argument and parses the JSON reply into FansModel as
 * the task result.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 
 *
 * 功能描述:取消关注
 */

public class CancelFollowTask extends
        BaseAsyncTask<FansModel> {

    public CancelFollowTask(OnPostResultListener<FansModel> resultListener) {
        super(resultListener);
    }

    @Override
    protected FansModel doInBackground(String... url) {
        // Sends the BaseParams parameters read at run time instead of the inherited params field,
        // so anything added to params is not sent.
        return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(),
                FansModel.class);
    }
}
