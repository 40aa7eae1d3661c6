/*
 * Sends the URL passed as params[0] with the shared base parameters and returns the reply as a
 * TravelPayOrderRes. Any order details must already be encoded in that URL or those parameters.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.TravelPayOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class ConfirmPayDiscountOrderTask extends BaseAsyncTask<TravelPayOrderRes> {

	public ConfirmPayDiscountOrderTask(OnPostResultListener<TravelPayOrderRes> listener) {
		super(listener);
	}

	@Override
	protected TravelPayOrderRes doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), TravelPayOrderRes.class);
	}

}
