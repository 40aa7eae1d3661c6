/*
 * Sends one request on a worker thread to the URL in params[0], with the singleton BaseParams base
 * parameters, and returns the reply as a BaseEntity; the listener is only handed to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class ApplyVipUserInfoTask extends BaseAsyncTask<BaseEntity> {

	public ApplyVipUserInfoTask(OnPostResultListener<BaseEntity> listener) {
		super(listener);
	}

	@Override
	protected BaseEntity doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance()
				.getBaseParams(), BaseEntity.class);
	}

}
