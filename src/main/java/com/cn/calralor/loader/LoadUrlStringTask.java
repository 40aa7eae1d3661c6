/*
 * Background task that fetches the URL in params[0] with an empty parameter map and returns the
 * reply as a String rather than a decoded model.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

import java.util.HashMap;

/**
 * 下载URL字符串内容Task
 */
public class LoadUrlStringTask extends BaseAsyncTask<String> {

    public LoadUrlStringTask(OnPostResultListener<String> listener) {
        super(listener);
    }

    @Override
    protected String doInBackground(String... params) {
        return mDataUtil.getJsonResult(params[0], new HashMap<String, String>(), false);
    }

}
