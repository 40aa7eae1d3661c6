/*
 * Loads a news detail as NewsDetailRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.NewsDetailRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class NewDetailTask extends BaseAsyncTask<NewsDetailRes> {

    public NewDetailTask(OnPostResultListener<NewsDetailRes> l) {
        super(l);
    }

    @Override
    protected NewsDetailRes doInBackground(String... params) {
        // The varargs params shadows the inherited field: params[0] is the URL, and this.params is
        // the base task's parameters.
        return mDataUtil.getJsonResult(params[0], this.params,NewsDetailRes.class);
    }
}
