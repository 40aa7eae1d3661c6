/*
 * Loads a travel note's detail. Base params are fetched at construction and given as the base
 * class's third argument. loadInBackground sends the inherited url and params.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.travelnotes.entity.TravelsDetailRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;

/**
 * 
 * 攻略游记详情
 *
 */
public class TravelNotesDetailLoader extends BaseAsyncTaskLoader<TravelsDetailRes>
{

	public TravelNotesDetailLoader(Context context, String url) 
	{
		super(context, url, BaseParams.getInstance().getBaseParams());
	}

	@Override
	public TravelsDetailRes loadInBackground() 
	{
		return mDataUtil.getJsonResult(url, params, TravelsDetailRes.class);
	}

}
