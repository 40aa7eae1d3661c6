/*
 * Requests the URL given as the first execute argument with the shared base parameters from
 * BaseParams, and returns a single ChatMessageUser; the constructor's listener is passed to
 * BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.ChatMessageUser;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetUserNameImageTask extends BaseAsyncTask<ChatMessageUser> {

    public GetUserNameImageTask(OnPostResultListener<ChatMessageUser> resultListener) {
        super(resultListener);
    }

    @Override
    protected ChatMessageUser doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), ChatMessageUser.class);
    }
}
