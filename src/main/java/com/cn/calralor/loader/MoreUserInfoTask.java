/*
 * Fetches MoreUserInfoRes by requesting the URL given as the first execute argument and parsing
 * the JSON. It calls the overload without a params map.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.MoreUserInfoRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class MoreUserInfoTask extends BaseAsyncTask<MoreUserInfoRes>{

	public MoreUserInfoTask(OnPostResultListener<MoreUserInfoRes> resultListener) {
		super(resultListener);
	}

	@Override
	protected MoreUserInfoRes doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], MoreUserInfoRes.class);
	}
}
