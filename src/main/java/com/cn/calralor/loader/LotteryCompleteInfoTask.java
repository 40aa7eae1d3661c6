/*
 * Posts requestParams, given at construction, together with the inherited this.params map to the
 * fixed UriUtil.getCompleteLotteryInfo() address, and parses the reply into a BaseEntity.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

public class LotteryCompleteInfoTask extends BaseAsyncTask<BaseEntity>{
	private Object requestParams;

	public LotteryCompleteInfoTask(OnPostResultListener<BaseEntity> resultListener, Object requestParams) {
		super(resultListener);
		this.requestParams = requestParams;
	}

	@Override
	protected BaseEntity doInBackground(String... params) {
		// Any execute arguments are ignored, because the address and the request body are both
		// fixed before the task starts.
		return mDataUtil.postJsonResult(UriUtil.getCompleteLotteryInfo(), this.params, requestParams, BaseEntity.class);
	}

}
