package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.topic.entity.TopicListResult;
import com.cn.calralor.base.BaseAsyncTaskLoader;

import java.util.Map;

/**
 * 话题列表
 *
 */
public class TopicListLoader extends BaseAsyncTaskLoader<TopicListResult>
{

	public TopicListLoader(Context context, String url) 
	{
		super(context, url, null);
	}

	// The params are sent with the request (see loadInBackground); the callers of this
	// constructor pass the base params.
	public TopicListLoader(Context context, String url, Map<String, String> params)
	{
		super(context, url, params, null);
	}

	@Override
	public TopicListResult loadInBackground() 
	{
		return mDataUtil.getJsonResult(url, params, TopicListResult.class);
	}

}
