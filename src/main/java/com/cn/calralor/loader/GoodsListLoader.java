/*
 * Loads GoodsListRes by requesting url and parsing the JSON. It calls the overload without a
 * params map, so any params the base class holds are not sent.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.GoodsListRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

public class GoodsListLoader extends BaseAsyncTaskLoader<GoodsListRes> {

	public GoodsListLoader(Context context, String url) {
		super(context, url, null);
	}

	@Override
	public GoodsListRes loadInBackground() {
		return mDataUtil.getJsonResult(url, GoodsListRes.class);
	}

}
