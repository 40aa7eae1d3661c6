/*
 * Issues the request whose URL arrives as the first execute argument, adds the shared base
 * parameters, and returns a BaseEntity. The constructor just hands the listener to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class CancelStoreOrderTask extends BaseAsyncTask<BaseEntity> {

	public CancelStoreOrderTask(OnPostResultListener<BaseEntity> listener) {
		super(listener);
	}

	@Override
	protected BaseEntity doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance()
				.getBaseParams(), BaseEntity.class);
	}

}
