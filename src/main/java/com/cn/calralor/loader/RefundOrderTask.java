/*
 * Posts a refund request to the fixed UriUtil.refundOrder address and returns the reply; the
 * request carries the shared base parameters plus a body supplied by the caller.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.base.BasePostAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.TravelPayOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

/**
 * 退款
 */
public class RefundOrderTask extends BasePostAsyncTask<BaseEntity> {

    public RefundOrderTask(OnPostResultListener<BaseEntity> l) {
        super(l);
    }

    /**
     * 不传监听,由调用方重写onPostExecute处理结果
     */
    public RefundOrderTask() {
        super(null);
    }

    @Override
    protected TravelPayOrderRes doInBackground(Object... params) {
        // params[0] is the request body; the reply is parsed as TravelPayOrderRes, which is also
        // the declared return type of this override.
        return mDataUtil.postJsonResult(UriUtil.refundOrder(),
                BaseParams.getInstance().getBaseParams(), params[0],
                TravelPayOrderRes.class);
    }
}
