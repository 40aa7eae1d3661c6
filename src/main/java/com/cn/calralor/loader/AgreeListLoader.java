/*
 * Loader that requests its constructor URL with the base parameters and parses the JSON reply into
 * AgreeListModel.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.AgreeListModel;

/**
 * 
 * 点赞用户列表
 * 
 */
public class AgreeListLoader extends
        BaseAsyncTaskLoader<AgreeListModel> {

    public AgreeListLoader(Context context, String url) {
        // The base parameters are read at construction and passed up, so loadInBackground sends
        // them as the inherited params.
        super(context, url, BaseParams.getInstance().getBaseParams(), null);
    }

    @Override
    public AgreeListModel loadInBackground() {
        return mDataUtil.getJsonResult(url, params,
        		AgreeListModel.class);
    }
}
