/*
 * Requests the first URL given to execute and returns a BaseEntity; unlike Add2BlackListTask it
 * uses the getJsonResult overload without base params.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 评论远足详情
 * 
 *
 */
public class CommentPartyDetailTask extends BaseAsyncTask<BaseEntity> {
	public CommentPartyDetailTask(OnPostResultListener<BaseEntity> resultListener) {
		super(resultListener);
	}

	@Override
	protected BaseEntity doInBackground(String... url) {
		return mDataUtil.getJsonResult(url[0], BaseEntity.class);
	}
}
