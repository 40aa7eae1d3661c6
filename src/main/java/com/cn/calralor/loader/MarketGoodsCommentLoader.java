/*
 * Loads a MarketGoodsCommentRes from the caller's url with base params captured at construction;
 * the loader sends no object, so obj is null.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.MarketGoodsCommentRes;

public class MarketGoodsCommentLoader extends BaseAsyncTaskLoader<MarketGoodsCommentRes> {
	public MarketGoodsCommentLoader(Context context, String url) {
		super(context, url, BaseParams.getInstance().getBaseParams(), null);
	}

	@Override
	public MarketGoodsCommentRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, MarketGoodsCommentRes.class);
	}
}
