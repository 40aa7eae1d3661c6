/*
 * Requests the URL given as the first execute argument with the inherited this.params map and
 * parses the reply into MerchantHeadDataRes. The varargs name hides that field.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.merchant.entity.MerchantHeadDataRes;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

public class MerchantHeadDataTask extends BaseAsyncTask<MerchantHeadDataRes>{

	public MerchantHeadDataTask(OnPostResultListener<MerchantHeadDataRes> resultListener) {
		super(resultListener);
	}

	@Override
	protected MerchantHeadDataRes doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], this.params, MerchantHeadDataRes.class);
	}

}
