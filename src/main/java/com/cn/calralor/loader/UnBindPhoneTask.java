/*
 * Unbinds the user's phone number by requesting the URL passed to execute with the shared base
 * params and parsing a BindedPhoneInfoRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BindedPhoneInfoRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 解绑手机号
 *
 */
public class UnBindPhoneTask extends BaseAsyncTask<BindedPhoneInfoRes>
{

	public UnBindPhoneTask(
			OnPostResultListener<BindedPhoneInfoRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected BindedPhoneInfoRes doInBackground(String... url) 
	{
		// Base params are fetched at run time. A missing first argument throws
		// ArrayIndexOutOfBoundsException.
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(), BindedPhoneInfoRes.class);
	}
	

}
