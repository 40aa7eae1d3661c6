/*
 * Requests the URL given as the first execute argument together with the shared base parameters
 * from BaseParams, and returns the result typed as ChatMessageUserListRes; the listener goes to
 * BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.ChatMessageUserListRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetUserInfosTask extends BaseAsyncTask<ChatMessageUserListRes> {

    public GetUserInfosTask(OnPostResultListener<ChatMessageUserListRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected ChatMessageUserListRes doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), ChatMessageUserListRes.class);
    }
}
