/*
 * Fetches one small-change transaction's detail from the URL given to execute, without extra
 * params, and returns the parsed WalletDetailRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.WalletDetailRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 零钱明细详细信息
 *
 */
public class WalletDetailTask extends BaseAsyncTask<WalletDetailRes>
{

	public WalletDetailTask(OnPostResultListener<WalletDetailRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected WalletDetailRes doInBackground(String... url) 
	{
		return mDataUtil.getJsonResult(url[0], WalletDetailRes.class);
	}

}
