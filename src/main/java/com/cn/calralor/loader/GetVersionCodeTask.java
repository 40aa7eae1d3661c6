/*
 * Task that asks the server for an UpdateVersionModel and passes it to the result listener
 * supplied by the caller.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.UpdateVersionModel;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

public class GetVersionCodeTask extends BaseAsyncTask<UpdateVersionModel> {

    public GetVersionCodeTask(OnPostResultListener<UpdateVersionModel> resultListener) {
        super(resultListener);
    }

    @Override
    protected UpdateVersionModel doInBackground(String... url) {
        // url[0] is not requested directly; UriUtil.getVersionCode builds the real address from
        // it, and the shared BaseParams parameters are sent with it.
        return mDataUtil.getJsonResult(UriUtil.getVersionCode(url[0]), BaseParams.getInstance().getBaseParams(),UpdateVersionModel.class);
    }

}
