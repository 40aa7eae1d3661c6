/*
 * Loads news comments as NewsCommentResult by sending the URL and the caller's parameter map, both
 * handed to the base loader at construction, to mDataUtil.getJsonResult.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.NewsCommentResult;

import java.util.Map;

/**
 * 资讯评论加载器
 */
public class NewsCommentLoader extends BaseAsyncTaskLoader<NewsCommentResult> {

    public NewsCommentLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params, null);
    }

    @Override
    public NewsCommentResult loadInBackground() {
        return mDataUtil.getJsonResult(url, params, NewsCommentResult.class);
    }

}
