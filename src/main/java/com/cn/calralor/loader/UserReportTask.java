/*
 * Requests the URL passed as the first execute argument with the shared base parameters and parses
 * the JSON reply into a BaseEntity; the listener is handed to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class UserReportTask extends BaseAsyncTask<BaseEntity> {

    public UserReportTask(OnPostResultListener<BaseEntity> listener) {
        super(listener);
    }

    @Override
    protected BaseEntity doInBackground(String... urls) {
        // Arguments after urls[0] are ignored.
        return mDataUtil.getJsonResult(urls[0], BaseParams.getInstance().getBaseParams(), BaseEntity.class);
    }

}
