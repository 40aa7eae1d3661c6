/*
 * Loader that fetches url with the caller's params map, both stored by BaseAsyncTaskLoader's
 * constructor, and decodes the reply into EnjoyAllCommentModel inside loadInBackground.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.EnjoyAllCommentModel;

import java.util.Map;

public class EnjoyAllCommentListLoader extends BaseAsyncTaskLoader<EnjoyAllCommentModel> {

    public EnjoyAllCommentListLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params, null);
    }

    @Override
    public EnjoyAllCommentModel loadInBackground() {
        return mDataUtil.getJsonResult(url, params, EnjoyAllCommentModel.class);
    }
}
