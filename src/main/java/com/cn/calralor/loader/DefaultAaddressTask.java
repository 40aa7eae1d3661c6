/*
 * Fetches the default address on a background thread by requesting the first URL passed to execute
 * and parsing the reply as a DefaultAddressRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.DefaultAddressRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 获取默认地址
 */
public class DefaultAaddressTask extends BaseAsyncTask<DefaultAddressRes> {
    public DefaultAaddressTask(OnPostResultListener<DefaultAddressRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected DefaultAddressRes doInBackground(String... url) {
        // The inherited params field is sent as is, because this class never assigns it.
        return mDataUtil.getJsonResult(url[0], params, DefaultAddressRes.class);
    }
}
