/*
 * Fetches the list of nearby dog-walking users from the URL given to execute, with the shared base
 * params, returning a WalkUserListRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.WalkUserListRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 遛狗用户分布列表
 *
 */
public class WalkUserListTask extends BaseAsyncTask<WalkUserListRes>
{

	public WalkUserListTask(OnPostResultListener<WalkUserListRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected WalkUserListRes doInBackground(String... url) 
	{
		// Base params are read at run time. Extra URLs are ignored.
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(), WalkUserListRes.class);
	}

}
