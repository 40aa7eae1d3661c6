/*
 * Requests the URL in params[0] and returns a BaseEntity. The parameters come from the inherited
 * params field, not from BaseParams, so whatever that field holds is what gets sent.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class CancelFootTask extends BaseAsyncTask<BaseEntity> {

	public CancelFootTask(OnPostResultListener<BaseEntity> onPostResultListener) {
		super(onPostResultListener);
	}

	@Override
	protected BaseEntity doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], this.params,
				BaseEntity.class);
	}
}
