/*
 * Loader that, on its background thread, asks mDataUtil.getJsonResult for url with no params and
 * returns the result typed as MarketListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.MarketListRes;

public class MyCollectMarketLoader extends BaseAsyncTaskLoader<MarketListRes> {

	public MyCollectMarketLoader(Context context, String url) {
		super(context, url, null, null);
	}

	@Override
	public MarketListRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, MarketListRes.class);
	}

}
