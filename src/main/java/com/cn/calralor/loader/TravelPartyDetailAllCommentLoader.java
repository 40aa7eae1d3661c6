/*
 * Loader built with null params and a null extra object, whose background load returns
 * mDataUtil.getJsonResult for url typed as TravelPartyCommentListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.TravelPartyCommentListRes;

public class TravelPartyDetailAllCommentLoader extends BaseAsyncTaskLoader<TravelPartyCommentListRes> {

    public TravelPartyDetailAllCommentLoader(Context context, String url) {
        super(context, url, null, null);
    }

    @Override
    public TravelPartyCommentListRes loadInBackground() {
        return mDataUtil.getJsonResult(url,params,TravelPartyCommentListRes.class);
    }
}
