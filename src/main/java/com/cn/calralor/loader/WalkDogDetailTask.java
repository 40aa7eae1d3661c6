/*
 * Fetches dog-walking details for the URL passed to execute, adding the shared base params, and
 * returns the parsed WalkDogDetailRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.WalkDogDetailRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 遛狗详细信息
 *
 */
public class WalkDogDetailTask extends BaseAsyncTask<WalkDogDetailRes>
{

	public WalkDogDetailTask(OnPostResultListener<WalkDogDetailRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected WalkDogDetailRes doInBackground(String... url) 
	{
		// Base params are read at run time. Executing with no URL throws.
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(), WalkDogDetailRes.class);
	}

}
