/*
 * Loads an ActivIntroBean through getJsonResult using the url and params the caller supplies; it
 * passes no extra object, so obj stays null for this loader.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.ActivIntroBean;

import java.util.Map;

public class ActivIntroLoader extends BaseAsyncTaskLoader<ActivIntroBean> {

    public ActivIntroLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params, null);
    }

    @Override
    public ActivIntroBean loadInBackground() {
        return mDataUtil.getJsonResult(url, params, ActivIntroBean.class);
    }

}
