/*
 * Loads the small-change wallet home data from the URL passed to execute, adding the shared base
 * params, and returns a WalletHomeRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.WalletHomeRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 零钱首页
 *
 */
public class WalletHomeTask extends BaseAsyncTask<WalletHomeRes>
{

	public WalletHomeTask(OnPostResultListener<WalletHomeRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected WalletHomeRes doInBackground(String... url) 
	{
		// Base params are read on the background thread. A missing URL throws.
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(), WalletHomeRes.class);
	}

}
