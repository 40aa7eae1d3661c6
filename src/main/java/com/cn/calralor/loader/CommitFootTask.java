/*
 * Calls the URL in params[0] with the parameters held in the inherited params field and returns a
 * BaseEntity. BaseParams is not consulted here.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class CommitFootTask extends BaseAsyncTask<BaseEntity> {

	public CommitFootTask(OnPostResultListener<BaseEntity> onPostResultListener) {
		super(onPostResultListener);
	}

	@Override
	protected BaseEntity doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], this.params,
				BaseEntity.class);
	}
}
