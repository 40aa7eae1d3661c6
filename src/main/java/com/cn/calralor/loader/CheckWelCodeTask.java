/*
 * Background task that requests the URL in params[0] and decodes the reply into BaseEntity for the
 * listener handed to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 检查欢迎码有效性Task
 */
public class CheckWelCodeTask extends BaseAsyncTask<BaseEntity> {


    public CheckWelCodeTask(OnPostResultListener<BaseEntity> listener) {
        super(listener);
    }

    @Override
    protected BaseEntity doInBackground(String... params) {
        // this.params is the field inherited from BaseAsyncTask, not the varargs whose first entry
        // is the URL; it is sent in place of the shared base parameters.
        return mDataUtil.getJsonResult(params[0], this.params, BaseEntity.class);
    }
}
