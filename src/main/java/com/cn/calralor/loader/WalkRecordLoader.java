/*
 * Loads dog-walking time records. The base params are taken once at construction and sent later
 * with the url from loadInBackground.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.WalkRecordRes;

/**
 * 遛狗时间记录
 *
 */
public class WalkRecordLoader extends BaseAsyncTaskLoader<WalkRecordRes>
{

	public WalkRecordLoader(Context context, String url) 
	{
		super(context, url, BaseParams.getInstance().getBaseParams(), null);
	}

	@Override
	public WalkRecordRes loadInBackground() 
	{
		return mDataUtil.getJsonResult(url, params, WalkRecordRes.class);
	}

}
