/*
 * Requests the URL given as the first execute argument with the task's own params field and
 * returns a BusinessBannerResult; this.params is needed because the varargs parameter hides that
 * field.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BusinessBannerResult;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetBusinessBannerTask extends BaseAsyncTask<BusinessBannerResult> {

	public GetBusinessBannerTask(OnPostResultListener<BusinessBannerResult> resultListener) {
		super(resultListener);
	}

	@Override
	protected BusinessBannerResult doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], this.params, BusinessBannerResult.class);
	}

}
