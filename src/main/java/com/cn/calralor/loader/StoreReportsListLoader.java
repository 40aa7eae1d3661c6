/*
 * Loads a store's review list. loadInBackground passes only the url to mDataUtil, so the inherited
 * params field is not sent.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.StoreReportsListRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 商家评论
 *
 */
public class StoreReportsListLoader extends BaseAsyncTaskLoader<StoreReportsListRes>
{

	public StoreReportsListLoader(Context context, String url) 
	{
		super(context, url, null);
	}

	@Override
	public StoreReportsListRes loadInBackground() 
	{
		return mDataUtil.getJsonResult(url, StoreReportsListRes.class);
	}

}
