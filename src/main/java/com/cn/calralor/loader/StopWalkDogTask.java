/*
 * Sends the stop-walking request for the URL given to execute, adding the shared base params, and
 * returns the parsed StopWalkDogRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.StopWalkDogRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 撤离遛狗
 *
 */
public class StopWalkDogTask extends BaseAsyncTask<StopWalkDogRes>
{

	public StopWalkDogTask(OnPostResultListener<StopWalkDogRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected StopWalkDogRes doInBackground(String... url) 
	{
		// Base params are read here on the background thread when the task runs, not when it is
		// constructed.
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(), StopWalkDogRes.class);
	}

}
