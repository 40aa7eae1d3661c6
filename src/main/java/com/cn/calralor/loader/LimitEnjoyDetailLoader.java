/*
 * Loads LimitEnjoyDetailRes by requesting url with the base class's params and parsing the JSON.
 * It uses the two-argument base constructor, which receives no params and no object.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.LimitEnjoyDetailRes;

public class LimitEnjoyDetailLoader extends BaseAsyncTaskLoader<LimitEnjoyDetailRes> {

	public LimitEnjoyDetailLoader(Context context, String url) {
		super(context, url);
	}

	@Override
	public LimitEnjoyDetailRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, LimitEnjoyDetailRes.class);
	}

}
