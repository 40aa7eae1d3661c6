/*
 * Reports a completed share by calling the URL given as the first run-time argument with the
 * shared base parameters, returning the reply as a BaseEntity.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 分享后回调
 */
public class ShareBackTask extends BaseAsyncTask<BaseEntity> {

    public ShareBackTask(OnPostResultListener<BaseEntity> l) {
        super(l);
    }

    @Override
    protected BaseEntity doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(),BaseEntity.class);
    }
}
