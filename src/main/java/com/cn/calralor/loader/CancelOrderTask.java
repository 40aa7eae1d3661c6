/*
 * Background request to the URL in params[0], carrying BaseParams.getInstance().getBaseParams(),
 * read into a BaseEntity. Only the first string counts, and at least one is required.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class CancelOrderTask extends BaseAsyncTask<BaseEntity>{

	public CancelOrderTask(OnPostResultListener<BaseEntity> listener) {
		super(listener);
	}

	@Override
	protected BaseEntity doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(),BaseEntity.class);
	}
	
}
