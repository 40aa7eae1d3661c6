/*
 * Loads a MessageListResult by requesting url with the params map held by the base class and
 * parsing the JSON.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.MessageListResult;

import java.util.Map;

public class GetZanCommentMessageLoader extends BaseAsyncTaskLoader<MessageListResult> {

	/**
	 * Passes no params map, so the request carries whatever params the base class sets for this
	 * constructor.
	 */
	public GetZanCommentMessageLoader(Context context, String url) {
		super(context, url, null);
	}

	/**
	 * Supplies the query map that loadInBackground sends with the request.
	 */
	public GetZanCommentMessageLoader(Context context, String url, Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public MessageListResult loadInBackground() {
		return mDataUtil.getJsonResult(url, params, MessageListResult.class);
	}

}
