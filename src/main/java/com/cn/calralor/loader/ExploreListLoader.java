/*
 * Loader that fetches an ExploreListBean; the URL and parameter map given to the constructor go to
 * the base loader, and loadInBackground reads them back for one request.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.ExploreListBean;

import java.util.Map;

public class ExploreListLoader extends BaseAsyncTaskLoader<ExploreListBean> {

    public ExploreListLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params,null);
    }

    @Override
    public ExploreListBean loadInBackground() {
        // Whatever getJsonResult returns, including null, is handed back unchanged as the load
        // result.
        return mDataUtil.getJsonResult(url, params, ExploreListBean.class);
    }
}
