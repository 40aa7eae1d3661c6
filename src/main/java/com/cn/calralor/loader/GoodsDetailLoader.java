/*
 * Loads GoodsDetailRes by requesting url with the base class's params and parsing the JSON. It
 * uses the two-argument base constructor, which receives no params and no object.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.GoodsDetailRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

public class GoodsDetailLoader extends BaseAsyncTaskLoader<GoodsDetailRes> {

	public GoodsDetailLoader(Context context, String url) {
		super(context, url);
	}

	@Override
	public GoodsDetailRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, GoodsDetailRes.class);
	}

}
