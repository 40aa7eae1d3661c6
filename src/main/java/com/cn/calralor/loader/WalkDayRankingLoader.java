/*
 * Loads the daily walking ranking. Base params are captured in the constructor and passed to the
 * base class, and loadInBackground requests the inherited url and params.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.WalkDayRankingRes;

/**
 * 
 * 日排行榜
 *
 */
public class WalkDayRankingLoader extends BaseAsyncTaskLoader<WalkDayRankingRes>
{

	public WalkDayRankingLoader(Context context, String url) 
	{
		super(context, url, BaseParams.getInstance().getBaseParams(), null);
	}

	@Override
	public WalkDayRankingRes loadInBackground() 
	{
		return mDataUtil.getJsonResult(url, params, WalkDayRankingRes.class);
	}

}
