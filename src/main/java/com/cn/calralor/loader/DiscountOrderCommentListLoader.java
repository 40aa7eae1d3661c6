/*
 * Loads discount-order comments on a background thread and parses the reply from the constructor's
 * URL into a DiscountOrderCommentListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.DiscountOrderCommentListRes;

public class DiscountOrderCommentListLoader extends BaseAsyncTaskLoader<DiscountOrderCommentListRes> {
    public DiscountOrderCommentListLoader(Context context, String mUrl) {
        super(context, mUrl, null);
    }

    @Override
    public DiscountOrderCommentListRes loadInBackground() {
        // Sends the params set up by the base class, since this constructor supplies only null.
        return mDataUtil.getJsonResult(url, params, DiscountOrderCommentListRes.class);
    }
}
