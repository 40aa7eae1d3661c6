/*
 * Loads a group-tour detail page. The base params are captured once when the loader is built and
 * passed on with the url. loadInBackground parses the response as TravelPartyDetailRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.travel.entity.TravelPartyDetailRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;

/**
 * 组团详情页
 *
 */
public class TravelPartyDetailLoader extends BaseAsyncTaskLoader<TravelPartyDetailRes>
{

	public TravelPartyDetailLoader(Context context, String url) 
	{
		super(context, url, BaseParams.getInstance().getBaseParams(), null);
	}

	@Override
	public TravelPartyDetailRes loadInBackground() 
	{
		return mDataUtil.getJsonResult(url, params, TravelPartyDetailRes.class);
	}

}
