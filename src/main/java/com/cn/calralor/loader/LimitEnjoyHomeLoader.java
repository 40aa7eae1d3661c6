/*
 * Loads LimitEnjoyHomeRes by requesting url with the base class's params and parsing the JSON. It
 * uses the two-argument base constructor.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.LimitEnjoyHomeRes;

public class LimitEnjoyHomeLoader extends BaseAsyncTaskLoader<LimitEnjoyHomeRes> {

	public LimitEnjoyHomeLoader(Context context, String url) {
		super(context, url);
	}

	@Override
	public LimitEnjoyHomeRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, LimitEnjoyHomeRes.class);
	}

}
