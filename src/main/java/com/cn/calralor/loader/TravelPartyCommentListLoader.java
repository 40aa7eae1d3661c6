/*
 * Loads a group-tour comment list. The constructor passes null for both extra base-class
 * arguments, and loadInBackground requests the inherited url and params.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.TravelPartyCommentListRes;

/**
 * 组团游评论列表
 *
 */
public class TravelPartyCommentListLoader extends BaseAsyncTaskLoader<TravelPartyCommentListRes>
{

	public TravelPartyCommentListLoader(Context context, String url) 
	{
		super(context, url, null, null);
	}

	@Override
	public TravelPartyCommentListRes loadInBackground() 
	{
		return mDataUtil.getJsonResult(url, params, TravelPartyCommentListRes.class);
	}

}
