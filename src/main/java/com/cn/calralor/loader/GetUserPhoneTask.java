/*
 * Fetches a UserPhoneRes off the main thread by requesting the URL given as the first execute
 * argument and parsing the JSON reply. It calls the overload that takes no params map.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.UserPhoneRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetUserPhoneTask extends BaseAsyncTask<UserPhoneRes>{

	public GetUserPhoneTask(OnPostResultListener<UserPhoneRes> resultListener) {
		super(resultListener);
	}

	@Override
	protected UserPhoneRes doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], UserPhoneRes.class);
	}

}
