/*
 * Loads comments on a travel note or guide by requesting the inherited url and params and parsing
 * a TravelsCommentRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.travelnotes.entity.TravelsCommentRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 游记攻略评论
 *
 */
public class TravelsCommentLoader extends BaseAsyncTaskLoader<TravelsCommentRes>
{

	public TravelsCommentLoader(Context context, String url) 
	{
		super(context, url, null);
	}

	@Override
	public TravelsCommentRes loadInBackground() 
	{
		return mDataUtil.getJsonResult(url, params, TravelsCommentRes.class);
	}

}
