/*
 * Posts a new dynamic to the fixed UriUtil.getCommitDynamic_New address with the shared base
 * parameters and returns the reply as a BaseEntity.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.base.BasePostAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

/**
 * 提交动态
 */
public class ShareDynamicTask_New extends BasePostAsyncTask<BaseEntity> {

    public ShareDynamicTask_New(OnPostResultListener<BaseEntity> l) {
        super(l);
    }

    @Override
    protected BaseEntity doInBackground(Object... params) {
        // params[0] is the posted body; any other arguments are ignored.
        return mDataUtil.postJsonResult(UriUtil.getCommitDynamic_New(), BaseParams.getInstance().getBaseParams(),
                params[0], BaseEntity.class);
    }
}
