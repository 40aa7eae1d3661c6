/*
 * Task that gets a store's StoreCommentCount from url[0], sending the shared BaseParams
 * parameters, and passes the parsed result to the listener given at construction.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.StoreCommentCount;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 *
 * 功能：获取店铺评论数量
 */
public class StoreCommentCountTask extends BaseAsyncTask<StoreCommentCount>{

	public StoreCommentCountTask(OnPostResultListener<StoreCommentCount> resultListener) {
		super(resultListener);
	}

	@Override
	protected StoreCommentCount doInBackground(String... url) {
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(),StoreCommentCount.class);
	}

}
