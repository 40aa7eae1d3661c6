/*
 * Loader that fetches the latest dynamic list as NewDynamicListRes from the URL fixed at
 * construction, sending no extra request parameters.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.dynamic.res.NewDynamicListRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 加载最新的动态列表
 */
public class NewDynamicListLoader extends BaseAsyncTaskLoader<NewDynamicListRes> {

    public NewDynamicListLoader(Context context, String url) {
        super(context, url, null);
    }

    @Override
    public NewDynamicListRes loadInBackground() {
        return mDataUtil.getJsonResult(url, NewDynamicListRes.class);
    }

}
