package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.topic.entity.TopicListResult;
import com.cn.calralor.base.BaseAsyncTaskLoader;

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

	@Override
	public TopicListResult loadInBackground() 
	{
		// Requests by URL alone; the inherited params field is left out.
		return mDataUtil.getJsonResult(url, TopicListResult.class);
	}

}
