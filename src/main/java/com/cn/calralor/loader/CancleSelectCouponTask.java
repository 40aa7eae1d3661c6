/*
 * Background task that sends one request and reports nothing back, since super(null) registers no
 * result listener.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;

/**
 * 取消选择优惠券task
 * 
 */
public class CancleSelectCouponTask extends BaseAsyncTask<Boolean> {

    public CancleSelectCouponTask() {
        super(null);
    }

    @Override
    protected Boolean doInBackground(String... url) {
        // Any exception from the request is caught and dropped, so the task returns false whether
        // the request succeeds or fails.
        try {
            mDataUtil.getJsonResult(url[0], params);
        }
        catch (Exception e) {
        }

        return false;
    }
}
