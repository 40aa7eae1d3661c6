/*
 * Loads a MessageResult from url with the caller's params through getJsonResult; no object is
 * sent, so obj is null.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.MessageResult;

import java.util.Map;

/**
 * 获取消息
 * 
 *
 */
public class GetMessageLoader extends BaseAsyncTaskLoader<MessageResult> {

	public GetMessageLoader(Context context, String url, Map<String, String> params) {
		super(context, url, params,null);
	}

	@Override
	public MessageResult loadInBackground() {
		return mDataUtil.getJsonResult(url, params, MessageResult.class);
	}

}
