/*
 * Loads small-change transaction details. It uses the two-argument base constructor, yet
 * loadInBackground still passes the inherited params field.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.WalletDetailListRes;

/**
 * 零钱明细
 *
 */
public class WalletDetailListLoader extends BaseAsyncTaskLoader<WalletDetailListRes>
{

	public WalletDetailListLoader(Context context, String url) 
	{
		super(context, url);
	}

	@Override
	public WalletDetailListRes loadInBackground() 
	{
		return mDataUtil.getJsonResult(url, params, WalletDetailListRes.class);
	}

}
