/*
 * Loads the system message list in the background by requesting the inherited url and params and
 * parsing a SystemMsgListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.SystemMsgListRes;

public class SystemMsgListLoader extends BaseAsyncTaskLoader<SystemMsgListRes> 
{

	public SystemMsgListLoader(Context context, String url) 
	{
		super(context, url, null);
	}

	@Override
	public SystemMsgListRes loadInBackground() 
	{
		return mDataUtil.getJsonResult(url, params, SystemMsgListRes.class);
	}

}
