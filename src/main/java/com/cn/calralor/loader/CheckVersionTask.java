/*
 * Background task that requests the first URL argument and parses the JSON reply into
 * CheckVersionlRes as the task result.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.CheckVersionlRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 检测版本
 * 
 * 
 */
public class CheckVersionTask extends
        BaseAsyncTask<CheckVersionlRes> {

    public CheckVersionTask(OnPostResultListener<CheckVersionlRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected CheckVersionlRes doInBackground(String... url) {
        // Reads BaseParams when the task runs instead of using the inherited params field; only
        // url[0] is read, so running with no URL throws.
        return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(),
                CheckVersionlRes.class);
    }
}
