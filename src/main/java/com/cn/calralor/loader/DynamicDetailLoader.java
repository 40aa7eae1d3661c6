/*
 * Loader returning a DynamicListMode read through mDataUtil.getJsonResult from the url and params
 * handed to the constructor. The superclass's fourth argument is left null.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.DynamicListMode;

import java.util.Map;

public class DynamicDetailLoader extends BaseAsyncTaskLoader<DynamicListMode>{

	public DynamicDetailLoader(Context context, String url,
			Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public DynamicListMode loadInBackground() {
		return mDataUtil.getJsonResult(url, params, DynamicListMode.class);
	}
	
}
