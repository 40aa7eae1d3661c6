/*
 * Requests the URL passed as the first execute argument with the base params and returns the reply
 * as a BaseEntity; the listener handed to the constructor goes straight to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 加入黑名单
 * 
 *
 */
public class Add2BlackListTask extends BaseAsyncTask<BaseEntity> {
	public Add2BlackListTask(OnPostResultListener<BaseEntity> resultListener) {
		super(resultListener);
	}

	@Override
	protected BaseEntity doInBackground(String... url) {
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(), BaseEntity.class);
	}
}
