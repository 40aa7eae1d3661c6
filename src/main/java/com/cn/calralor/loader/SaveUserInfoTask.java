/*
 * Task that posts the stored requestInfo with the inherited params to UriUtil.getSaveInfo() and
 * returns the reply as a RegisterResultModel for the base task.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.RegisterResultModel;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

public class SaveUserInfoTask extends BaseAsyncTask<RegisterResultModel> {

    private Object requestInfo;

    public SaveUserInfoTask(OnPostResultListener<RegisterResultModel> resultListener , Object requestInfo) {
        super(resultListener);
        this.requestInfo = requestInfo;
    }

    @Override
    protected RegisterResultModel doInBackground(String... url) {
        // URLs passed to execute are ignored; the endpoint always comes from
        // UriUtil.getSaveInfo().
        return mDataUtil.postJsonResult(UriUtil.getSaveInfo(),params,requestInfo,RegisterResultModel.class);
    }
}
