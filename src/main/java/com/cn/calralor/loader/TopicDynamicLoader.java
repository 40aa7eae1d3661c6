/*
 * Loads a topic's dynamic feed. BaseParams are read once, in the constructor, and passed to the
 * base class with the url. loadInBackground then requests the inherited url and params.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.topic.entity.TopicDynamicResult;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;

/**
 * 话题动态列表
 *
 */
public class TopicDynamicLoader extends BaseAsyncTaskLoader<TopicDynamicResult>
{

	public TopicDynamicLoader(Context context, String url) 
	{
		super(context, url, BaseParams.getInstance().getBaseParams(), null);
	}

	@Override
	public TopicDynamicResult loadInBackground() 
	{
		return mDataUtil.getJsonResult(url, params, TopicDynamicResult.class);
	}

}
