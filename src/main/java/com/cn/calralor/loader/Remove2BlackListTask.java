/*
 * Calls the URL given as the first run-time argument with the shared base parameters and returns
 * the reply as a BaseEntity.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class Remove2BlackListTask extends BaseAsyncTask<BaseEntity> {

    public Remove2BlackListTask(OnPostResultListener<BaseEntity> l) {
        super(l);
    }

    @Override
    protected BaseEntity doInBackground(String... params) {
        // BaseParams is read each time the task runs, not when it is constructed.
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), BaseEntity.class);
    }
}
