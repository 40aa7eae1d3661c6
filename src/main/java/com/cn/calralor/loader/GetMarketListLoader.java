/*
 * Sends obj with the caller's params to url through postJsonResult and returns a MarketListRes;
 * both url and params come from the caller, unlike AddMarketLoader's fixed base params.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.MarketListRes;

import java.util.Map;

public class GetMarketListLoader extends BaseAsyncTaskLoader<MarketListRes> {
	public GetMarketListLoader(Context context, String url, Map<String, String> params, Object obj) {
		super(context, url, params, obj);
	}

	@Override
	public MarketListRes loadInBackground() {
		return mDataUtil.postJsonResult(url, params, obj, MarketListRes.class);
	}
}
