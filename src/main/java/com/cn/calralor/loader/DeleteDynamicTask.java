/*
 * Deletes a dynamic on a background thread by requesting the first URL passed to execute, with the
 * shared base parameters, and returns the reply as a BaseEntity.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 删除动态任务
 */
public class DeleteDynamicTask extends BaseAsyncTask<BaseEntity> {
    public DeleteDynamicTask(OnPostResultListener<BaseEntity> resultListener) {
        super(resultListener);
    }

    @Override
    protected BaseEntity doInBackground(String... url) {
        // Base parameters are read fresh on each run.
        return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(), BaseEntity.class);
    }
}
