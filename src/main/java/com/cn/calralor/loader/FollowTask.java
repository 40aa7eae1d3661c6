/*
 * Requests the URL in the first execute argument with the shared base parameters from BaseParams,
 * and returns the result typed as FansModel; the listener goes to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.FansModel;
import com.cn.calralor.itf.base.OnPostResultListener;

public class FollowTask extends BaseAsyncTask<FansModel> {

	public FollowTask(OnPostResultListener<FansModel> resultListener) {
		super(resultListener);
	}

	@Override
	protected FansModel doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), FansModel.class);
	}
}
