/*
 * Loads LogisticsMsgListRes by requesting url with the base class's params and parsing the JSON.
 * The constructor passes a null third argument and no params.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.LogisticsMsgListRes;

public class LogisticsMsgListLoader extends BaseAsyncTaskLoader<LogisticsMsgListRes>{

	public LogisticsMsgListLoader(Context context, String url) {
		super(context, url, null);
	}

	@Override
	public LogisticsMsgListRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, LogisticsMsgListRes.class);
	}

}
