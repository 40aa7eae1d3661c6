/*
 * Requests the URL passed as params[0], adds the shared base parameters, and returns the response
 * as a GMerchantSCUpdateTime. The listener given to the constructor is passed straight to
 * BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.GMerchantSCUpdateTime;
import com.cn.calralor.itf.base.OnPostResultListener;

public class CheckMerchantListSCTask extends
		BaseAsyncTask<GMerchantSCUpdateTime> {

	public CheckMerchantListSCTask(
			OnPostResultListener<GMerchantSCUpdateTime> listener) {
		super(listener);
	}

	@Override
	protected GMerchantSCUpdateTime doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance()
				.getBaseParams(), GMerchantSCUpdateTime.class);
	}

}
