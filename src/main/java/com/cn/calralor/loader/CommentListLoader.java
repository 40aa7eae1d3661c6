/*
 * Loads a comment list into a CommentListModel on a background thread from the URL given at
 * construction.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.CommentListModel;

/**
 * 评论列表加载
 */
public class CommentListLoader extends BaseAsyncTaskLoader<CommentListModel> {

    public CommentListLoader(Context context, String url) {
        // Base parameters are read once, when the loader is built, and handed to the base class
        // with a null object.
        super(context, url, BaseParams.getInstance().getBaseParams(), null);
    }

    @Override
    public CommentListModel loadInBackground() {
        return mDataUtil.getJsonResult(url, params, CommentListModel.class);
    }
}
