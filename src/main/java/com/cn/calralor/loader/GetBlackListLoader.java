/*
 * Loader built with the four-argument BaseAsyncTaskLoader constructor, with null for both extra
 * arguments. It requests url with the params field and returns BlackListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.BlackListRes;

public class GetBlackListLoader extends BaseAsyncTaskLoader<BlackListRes>{

	public GetBlackListLoader(Context context, String url) {
		super(context, url, null,null);
	}

	@Override
	public BlackListRes loadInBackground() {
		return mDataUtil.getJsonResult(url,params,BlackListRes.class);
	}
	
}
