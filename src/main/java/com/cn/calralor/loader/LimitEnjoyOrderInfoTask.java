/*
 * Fetches a LimitEnjoyOrderRes by requesting the URL given as the first execute argument and
 * parsing the JSON. It uses the overload without a params map.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.LimitEnjoyOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class LimitEnjoyOrderInfoTask extends BaseAsyncTask<LimitEnjoyOrderRes>{

	public LimitEnjoyOrderInfoTask(OnPostResultListener<LimitEnjoyOrderRes> resultListener) {
		super(resultListener);
	}

	@Override
	protected LimitEnjoyOrderRes doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], LimitEnjoyOrderRes.class);
	}

}
