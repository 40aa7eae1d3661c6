/*
 * Loads users matching an interest search as SearchInterestUserResult, sending the URL and the
 * params field to mDataUtil.getJsonResult.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.SearchInterestUserResult;

import java.util.Map;

public class SearchInterestUserLoader extends BaseAsyncTaskLoader<SearchInterestUserResult> {


    /**
     * Without a map, params is whatever the base class sets; use the three-argument form to send
     * search parameters.
     */
    public SearchInterestUserLoader(Context context, String url) {
        super(context, url, null);
    }

    public SearchInterestUserLoader(Context context, String url, Map<String, String> params) {
        super(context, url, params, null);
    }

    @Override
    public SearchInterestUserResult loadInBackground() {
        return mDataUtil.getJsonResult(url, params, SearchInterestUserResult.class);
    }
}
