/*
 * Loads GetVipUserInfoRes by requesting url with the BaseParams singleton's base params and
 * parsing the JSON. The base params are fetched once, when the loader is built, and passed to the
 * base class with a null object.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.GetVipUserInfoRes;

public class GetVipUserInfoLoader extends BaseAsyncTaskLoader<GetVipUserInfoRes> {

	public GetVipUserInfoLoader(Context context, String url) {
		super(context, url, BaseParams.getInstance().getBaseParams(), null);
	}

	@Override
	public GetVipUserInfoRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, GetVipUserInfoRes.class);
	}

}
