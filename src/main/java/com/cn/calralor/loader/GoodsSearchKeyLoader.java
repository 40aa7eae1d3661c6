/*
 * Loads GoodsSearchKeyRes by requesting url with the base class's params and parsing the JSON. The
 * constructor passes a null third argument and no params.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.GoodsSearchKeyRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

public class GoodsSearchKeyLoader extends BaseAsyncTaskLoader<GoodsSearchKeyRes>{

	public GoodsSearchKeyLoader(Context context, String url) {
		super(context, url, null);
	}

	@Override
	public GoodsSearchKeyRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, GoodsSearchKeyRes.class);
	}
	
}
