/*
 * Requests the URL in the first execute argument with the params field inherited from
 * BaseAsyncTask, and returns GetTagsListRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.GetTagsListRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetTagsTask extends BaseAsyncTask<GetTagsListRes> {

    public GetTagsTask(OnPostResultListener<GetTagsListRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected GetTagsListRes doInBackground(String... url) {
        return mDataUtil.getJsonResult(url[0], params, GetTagsListRes.class);
    }
}
