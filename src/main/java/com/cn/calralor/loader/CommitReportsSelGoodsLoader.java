/*
 * Loads the goods that can be picked for a report on a background thread and parses the reply from
 * the constructor's URL as a CommitReportsSelGoodsRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.CommitReportsSelGoodsRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 挑选报备商品
 */
public class CommitReportsSelGoodsLoader extends BaseAsyncTaskLoader<CommitReportsSelGoodsRes> {
    public CommitReportsSelGoodsLoader(Context context, String mUrl) {
        super(context, mUrl, null);
    }

    @Override
    public CommitReportsSelGoodsRes loadInBackground() {
        // Sends the params set up by the base class, since this constructor supplies only null.
        return mDataUtil.getJsonResult(url, params, CommitReportsSelGoodsRes.class);
    }
}
