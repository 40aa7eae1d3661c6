/*
 * Loads the user's group-tour orders. The constructor passes null for both extra base-class
 * arguments, and loadInBackground returns the parsed TravelPartyOrderListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.me.entity.TravelPartyOrderListRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 个人组团游订单
 *
 */
public class TravelPartyOrderListLoader extends BaseAsyncTaskLoader<TravelPartyOrderListRes>
{

	public TravelPartyOrderListLoader(Context context, String url) 
	{
		super(context, url, null, null);
	}

	@Override
	public TravelPartyOrderListRes loadInBackground() 
	{
		return mDataUtil.getJsonResult(url, params, TravelPartyOrderListRes.class);
	}

}
