/*
 * Loads the users that can be picked for a report on a background thread and parses the reply from
 * the constructor's URL as a CommitReportsSelUserRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.CommitReportsSelUserRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 挑选报备用户
 */
public class CommitReportsSelUserLoader extends BaseAsyncTaskLoader<CommitReportsSelUserRes> {
    public CommitReportsSelUserLoader(Context context, String mUrl) {
        super(context, mUrl, null);
    }

    @Override
    public CommitReportsSelUserRes loadInBackground() {
        // Sends the params set up by the base class, since this constructor supplies only null.
        return mDataUtil.getJsonResult(url, params, CommitReportsSelUserRes.class);
    }
}
