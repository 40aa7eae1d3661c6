/*
 * Loader returning a BaseEntity. loadInBackground passes the url and params given to the
 * constructor to mDataUtil.getJsonResult, and the superclass gets null as its fourth argument.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.BaseEntity;

import java.util.Map;

public class CommitPingjiaLoader extends BaseAsyncTaskLoader<BaseEntity> {
	public CommitPingjiaLoader(Context context, String url,
			Map<String, String> params) {
		super(context, url,params, null);
	}

	@Override
	public BaseEntity loadInBackground() {
		return mDataUtil.getJsonResult(url, params,BaseEntity.class);
	}
}
