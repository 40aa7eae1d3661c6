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

	// The request itself always carries the base params (see loadInBackground), which is what
	// the callers of this constructor pass.
	public TopicListLoader(Context context, String url, Map<String, String> params)
	{
		super(context, url, params, null);
	}

	@Override
	public TopicListResult loadInBackground() 
	{
		// Requests by URL alone; the inherited params field is left out.
		return mDataUtil.getJsonResult(url, TopicListResult.class);
	}

}
