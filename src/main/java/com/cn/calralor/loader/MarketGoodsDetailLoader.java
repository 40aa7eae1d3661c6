/*
 * Loads a MarketGoodsDetailRes from the caller's url through getJsonResult, using base params
 * captured in the constructor and passing null for obj.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.MarketGoodsDetailRes;

public class MarketGoodsDetailLoader extends BaseAsyncTaskLoader<MarketGoodsDetailRes> {
	public MarketGoodsDetailLoader(Context context, String url) {
		super(context, url, BaseParams.getInstance().getBaseParams(), null);
	}

	@Override
	public MarketGoodsDetailRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, MarketGoodsDetailRes.class);
	}
}
