/*
 * Queries a small-change payment result in the background and parses the reply as a
 * SmallChangeOrderStatusRes for the constructor's listener.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.SmallChangeOrderStatusRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 零钱支付订单结果查询
 *
 */
public class SmallChangeOrderTask extends BaseAsyncTask<SmallChangeOrderStatusRes>
{

	public SmallChangeOrderTask(OnPostResultListener<SmallChangeOrderStatusRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected SmallChangeOrderStatusRes doInBackground(String... url) 
	{
		// Only url[0] is requested. Executing with no URL throws, and any extra URLs are ignored.
		return mDataUtil.getJsonResult(url[0], SmallChangeOrderStatusRes.class);
	}

}
