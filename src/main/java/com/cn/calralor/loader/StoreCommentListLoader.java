/*
 * Loader that returns the StoreCommentModel comment list by sending the constructor's URL and
 * parameter map in one getJsonResult call.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.StoreCommentModel;

import java.util.Map;

public class StoreCommentListLoader extends BaseAsyncTaskLoader<StoreCommentModel> {

    public StoreCommentListLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params,null);
    }

    @Override
    public StoreCommentModel loadInBackground() {
        return mDataUtil.getJsonResult(url, params,StoreCommentModel.class);
    }

}
