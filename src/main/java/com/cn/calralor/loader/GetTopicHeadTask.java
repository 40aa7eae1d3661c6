/*
 * Requests the URL given as the first execute argument with the shared base parameters from
 * BaseParams, and returns the result typed as TopicHeadResult; the listener is handed to
 * BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.topic.entity.TopicHeadResult;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetTopicHeadTask extends BaseAsyncTask<TopicHeadResult> {

    public GetTopicHeadTask(OnPostResultListener<TopicHeadResult> resultListener) {
        super(resultListener);
    }

    @Override
    protected TopicHeadResult doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), TopicHeadResult.class);
    }
}
