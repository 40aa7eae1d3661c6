/*
 * Posts the first execute argument as the request object to UriUtil.commitJRecord() with the base
 * params and parses the reply into a JRecordResult. With the no-argument constructor the listener
 * is null.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.base.BasePostAsyncTask;
import com.cn.calralor.entity.JRecordResult;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

public class IntegObjOrderTask extends BasePostAsyncTask<JRecordResult>{

	public IntegObjOrderTask(OnPostResultListener<JRecordResult> resultListener) {
		super(resultListener);
	}

	/**
	 * 不传监听,由调用方重写onPostExecute处理结果
	 */
	public IntegObjOrderTask() {
		super(null);
	}

	@Override
	protected JRecordResult doInBackground(Object... params) {
		// The base params are fetched on every run in the background, not held from construction,
		// so they reflect the values present when the task executes.
		return mDataUtil.postJsonResult(UriUtil.commitJRecord(), BaseParams.getInstance().getBaseParams(), params[0], JRecordResult.class);
	}

}
