/*
 * Loader that requests only its constructor URL, without the params field, and returns the result
 * typed as FansModel; the third constructor argument is null.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.FansModel;

/**
 * 获取粉丝列表
 */
public class FansLoader extends BaseAsyncTaskLoader<FansModel> {
    public FansLoader(Context context, String url) {
        super(context, url, null);
    }

    @Override
    public FansModel loadInBackground() {
        return mDataUtil.getJsonResult(url, FansModel.class);
    }
}
