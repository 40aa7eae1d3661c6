/*
 * Task that sends a help request to url[0] with the shared BaseParams parameters and passes the
 * server's reply, parsed as a BaseEntity, to the listener.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 *
 * 功能：投诉求助
 */
public class ReportHelpTask extends BaseAsyncTask<BaseEntity> {

	public ReportHelpTask(OnPostResultListener<BaseEntity> resultListener) {
		super(resultListener);
	}

	@Override
	protected BaseEntity doInBackground(String... url) {
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(),BaseEntity.class);
	}

}
