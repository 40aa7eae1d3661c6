/*
 * Background task that requests the URL given as the first execute argument with the shared base
 * parameters and decodes the reply into BaseEntity for the listener handed to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 清除全部消息列表
 */
public class ClearAllMsgTask extends BaseAsyncTask<BaseEntity> {

    public ClearAllMsgTask(OnPostResultListener<BaseEntity> listener) {
        super(listener);
    }

    @Override
    protected BaseEntity doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), BaseEntity.class);
    }

}
