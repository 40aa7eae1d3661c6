/*
 * Loads HomePageRes by requesting url with the params map and parsing the JSON. The map is the
 * BaseParams singleton's base params, fetched once when the loader is constructed.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.homepage.entity.HomePageRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;

public class HomePageLoader extends BaseAsyncTaskLoader<HomePageRes>{

	public HomePageLoader(Context context, String url) {
		super(context, url, BaseParams.getInstance().getBaseParams(), null);
	}

	@Override
	public HomePageRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, HomePageRes.class);
	}

}
