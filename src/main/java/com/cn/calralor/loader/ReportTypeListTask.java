/*
 * Task that loads the ReportList of complaint types from url[0], using the shared BaseParams
 * parameters, and delivers it through the result listener.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.ReportList;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 *
 * 功能：投诉列表
 */
public class ReportTypeListTask extends BaseAsyncTask<ReportList> {

	public ReportTypeListTask(OnPostResultListener<ReportList> resultListener) {
		super(resultListener);
	}

	@Override
	protected ReportList doInBackground(String... url) {
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(),ReportList.class);
	}

}
