/*
 * Posts the first execute argument as the order object to the fixed
 * UriUtil.submitLimitEnjoyOrder() address and parses the reply into a LimitEnjoyOrderRes. With the
 * no-argument constructor no listener is set.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BasePostAsyncTask;
import com.cn.calralor.entity.LimitEnjoyOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

public class LimitEnjoyOrderTask extends BasePostAsyncTask<LimitEnjoyOrderRes>{

	public LimitEnjoyOrderTask(OnPostResultListener<LimitEnjoyOrderRes> resultListener) {
		super(resultListener);
	}

	/**
	 * 不传监听,由调用方重写onPostExecute处理结果
	 */
	public LimitEnjoyOrderTask() {
		super(null);
	}

	@Override
	protected LimitEnjoyOrderRes doInBackground(Object... params) {
		// No params map is sent with this post, and execute must get at least one argument or
		// params[0] throws.
		return mDataUtil.postJsonResult(UriUtil.submitLimitEnjoyOrder(), params[0], LimitEnjoyOrderRes.class);
	}

}
