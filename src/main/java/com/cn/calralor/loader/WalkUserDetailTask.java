/*
 * Fetches a dog-walking user's details in the background from the URL passed to execute, adding
 * the shared base params, and parses a WalkUserDetailRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.WalkUserDetailRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 遛狗用户详细信息
 *
 */
public class WalkUserDetailTask extends BaseAsyncTask<WalkUserDetailRes>
{

	public WalkUserDetailTask(
			OnPostResultListener<WalkUserDetailRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected WalkUserDetailRes doInBackground(String... url) 
	{
		// Only url[0] is used. No argument throws ArrayIndexOutOfBoundsException.
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(), WalkUserDetailRes.class);
	}

}
