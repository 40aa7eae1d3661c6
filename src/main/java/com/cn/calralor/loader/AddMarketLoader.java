/*
 * Sends the caller's obj, with base params fixed at construction, to url through postJsonResult
 * and returns a BaseEntity; callers cannot choose the params.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;

public class AddMarketLoader extends BaseAsyncTaskLoader<BaseEntity> {
	public AddMarketLoader(Context context, String url, Object obj) {
		super(context, url, BaseParams.getInstance().getBaseParams(), obj);
	}

	@Override
	public BaseEntity loadInBackground() {
		return mDataUtil.postJsonResult(url, params, obj, BaseEntity.class);
	}
}
