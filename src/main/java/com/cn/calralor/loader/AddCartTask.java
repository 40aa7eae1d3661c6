/*
 * Background task that requests the first URL argument with the inherited params and parses the
 * JSON reply into AddCartRes as the task result.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.shopping.entity.AddCartRes;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 
 * 添加购物车task
 * 
 */
public class AddCartTask extends BaseAsyncTask<AddCartRes> {

    public AddCartTask(OnPostResultListener<AddCartRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected AddCartRes doInBackground(String... url) {
        // Only url[0] is read, so extra URLs are ignored and running with no argument throws
        // ArrayIndexOutOfBoundsException.
        return mDataUtil.getJsonResult(url[0], params, AddCartRes.class);
    }
}
