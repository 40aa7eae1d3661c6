/*
 * Task that submits a complaint to url[0] and returns the reply as a BaseEntity.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 *
 * 功能：投诉上传
 */
public class ReportTask extends BaseAsyncTask<BaseEntity> {

	public ReportTask(OnPostResultListener<BaseEntity> resultListener) {
		super(resultListener);
	}

	@Override
	protected BaseEntity doInBackground(String... url) {
		// Sends the inherited params field, so the caller must fill it before executing.
		return mDataUtil.getJsonResult(url[0], params,BaseEntity.class);
	}

}
