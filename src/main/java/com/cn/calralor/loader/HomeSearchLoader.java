/*
 * Loads HomeSearchRes by requesting url with the base class's params and parsing the JSON. The
 * constructor passes only a null third argument.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.homepage.entity.HomeSearchRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

public class HomeSearchLoader extends BaseAsyncTaskLoader<HomeSearchRes>{

	public HomeSearchLoader(Context context, String url) {
		super(context, url, null);
	}

	@Override
	public HomeSearchRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, HomeSearchRes.class);
	}

}
