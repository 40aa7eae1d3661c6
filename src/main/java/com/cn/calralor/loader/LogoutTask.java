/*
 * Requests the URL given as the first execute argument and parses the reply into a BaseEntity. It
 * sends the BaseParams singleton's base params, read each time the task runs, and ignores
 * this.params.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class LogoutTask extends BaseAsyncTask<BaseEntity>{

	public LogoutTask(OnPostResultListener<BaseEntity> resultListener) {
		super(resultListener);
	}

	@Override
	protected BaseEntity doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), BaseEntity.class);
	}

}
