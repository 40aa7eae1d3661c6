/*
 * Loads GoodsAllTypesRes by requesting url with the base class's params and parsing the JSON. The
 * constructor passes only a null third argument, so the base class decides what params holds.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.GoodsAllTypesRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

public class GoodsAllTypesLoader extends BaseAsyncTaskLoader<GoodsAllTypesRes> {

	public GoodsAllTypesLoader(Context context, String url) {
		super(context, url, null);
	}

	@Override
	public GoodsAllTypesRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, GoodsAllTypesRes.class);
	}

}
