/*
 * Loader that posts params and obj to url through mDataUtil.postJsonResult and returns the reply
 * as a RegisterResultModel, storing nothing locally.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.RegisterResultModel;

import java.util.Map;

public class SaveInfoLoader extends BaseAsyncTaskLoader<RegisterResultModel> {

    public SaveInfoLoader(Context context, String url, Map<String, String> params, Object obj) {
        super(context, url, params, obj);
    }

    @Override
    public RegisterResultModel loadInBackground() {
        return mDataUtil.postJsonResult(url, params, obj, RegisterResultModel.class);
    }
}
