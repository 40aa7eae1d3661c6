/*
 * Loader that returns an AreaBean from mDataUtil.getJsonResult, using the url and params stored
 * through the superclass constructor, which receives null as its fourth argument.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.AreaBean;

import java.util.Map;

public class AreaLoader extends BaseAsyncTaskLoader<AreaBean> {
	public AreaLoader(Context context, String url, Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public AreaBean loadInBackground() {
		return mDataUtil.getJsonResult(url, params, AreaBean.class);
	}
}
