/*
 * Sends a like request and returns the reply as a BaseEntity.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 点赞
 */
public class NewZanTask extends BaseAsyncTask<BaseEntity> {

    public NewZanTask(OnPostResultListener<BaseEntity> l) {
        super(l);
    }

    @Override
    protected BaseEntity doInBackground(String... params) {
        // params[0] is the URL; this.params is the inherited parameter field, which the varargs
        // name hides.
        return mDataUtil.getJsonResult(params[0], this.params,BaseEntity.class);
    }
}
