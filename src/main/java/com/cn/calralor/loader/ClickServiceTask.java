/*
 * Requests the first URL passed to execute on a background thread and parses the reply as a plain
 * BaseEntity.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class ClickServiceTask extends BaseAsyncTask<BaseEntity> {
    public ClickServiceTask(OnPostResultListener<BaseEntity> resultListener) {
        super(resultListener);
    }

    @Override
    protected BaseEntity doInBackground(String... url) {
        // url[0] is read unconditionally, so execute needs at least one URL, and no parameter map
        // is sent.
        return mDataUtil.getJsonResult(url[0], null, BaseEntity.class);
    }
}
