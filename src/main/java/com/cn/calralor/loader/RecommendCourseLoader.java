/*
 * Loads recommended knowledge articles as RecommendCourseRes, passing only the constructor's URL
 * and the result class to mDataUtil.getJsonResult.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.homepage.entity.RecommendCourseRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 推荐知识资讯加载器
 */
public class RecommendCourseLoader extends BaseAsyncTaskLoader<RecommendCourseRes> {

    public RecommendCourseLoader(Context context, String url) {
        super(context, url);
    }

    @Override
    public RecommendCourseRes loadInBackground() {
        return mDataUtil.getJsonResult(url, RecommendCourseRes.class);
    }
}
