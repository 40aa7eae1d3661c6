/*
 * Loader that fetches its constructor URL with the params field of BaseAsyncTaskLoader and returns
 * a DynamicListRes; the constructor passes null as its third argument.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.dynamic.entity.DynamicListRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

public class DynamicListLoader extends BaseAsyncTaskLoader<DynamicListRes>{

	public DynamicListLoader(Context context,String url) {
		super(context, url, null);
	}
	@Override
	public DynamicListRes loadInBackground() {
		return mDataUtil.getJsonResult(url,params,DynamicListRes.class);
	}
}
