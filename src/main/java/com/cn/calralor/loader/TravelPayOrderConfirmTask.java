/*
 * Confirms payment of a travel order. doInBackground sends the shared base params plus its first
 * argument to the fixed UriUtil.commitTravelPayOrder endpoint and returns a TravelPayOrderRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.base.BasePostAsyncTask;
import com.cn.calralor.entity.TravelPayOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

/**
 * 旅游订单确认支付
 *
 */
public class TravelPayOrderConfirmTask extends BasePostAsyncTask<TravelPayOrderRes>
{

	public TravelPayOrderConfirmTask(OnPostResultListener<TravelPayOrderRes> resultListener) 
	{
		super(resultListener);
	}

	/**
	 * 不传监听,由调用方重写onPostExecute处理结果
	 */
	public TravelPayOrderConfirmTask()
	{
		super(null);
	}

	@Override
	protected TravelPayOrderRes doInBackground(Object... params) 
	{
		// Base params are read on the background thread at run time. Executing with no argument
		// throws ArrayIndexOutOfBoundsException, and extra arguments are ignored.
		return mDataUtil.postJsonResult(UriUtil.commitTravelPayOrder(), BaseParams.getInstance().getBaseParams(), params[0], TravelPayOrderRes.class);
	}

}
