/*
 * Loads other merchants for a travel note in the background, using the inherited url and params,
 * and returns the parsed TravelsSearchMerchantRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.travelnotes.entity.TravelsSearchMerchantRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 
 * 其他商户
 *
 */
public class TravelsSearchMerchantLoader extends BaseAsyncTaskLoader<TravelsSearchMerchantRes>
{

	public TravelsSearchMerchantLoader(Context context, String url) 
	{
		super(context, url, null);
	}

	@Override
	public TravelsSearchMerchantRes loadInBackground() 
	{
		return mDataUtil.getJsonResult(url, params, TravelsSearchMerchantRes.class);
	}

}
