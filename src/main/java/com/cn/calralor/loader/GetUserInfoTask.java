/*
 * Requests the first URL given to execute with base params and returns the reply as a
 * RegisterResultModel; the constructor's listener is passed straight to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.RegisterResultModel;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetUserInfoTask extends BaseAsyncTask<RegisterResultModel> {

	public GetUserInfoTask(OnPostResultListener<RegisterResultModel> resultListener) {
		super(resultListener);
	}

	@Override
	protected RegisterResultModel doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), RegisterResultModel.class);
	}
}
