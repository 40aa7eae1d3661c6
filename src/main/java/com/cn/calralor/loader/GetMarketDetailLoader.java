/*
 * Loads a MarketDetailRes from url through getJsonResult; the constructor passes null for both
 * params and obj, so no extra params are supplied here.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.MarketDetailRes;

public class GetMarketDetailLoader extends BaseAsyncTaskLoader<MarketDetailRes> {
	public GetMarketDetailLoader(Context context, String url) {
		super(context, url, null, null);
	}

	@Override
	public MarketDetailRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, MarketDetailRes.class);
	}
}
