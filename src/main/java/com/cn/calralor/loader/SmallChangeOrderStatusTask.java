/*
 * Fetches a small-change order as a SmallChangeOrderRes off the main thread and hands it to the
 * listener given to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.SmallChangeOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 零钱支付订单状态查询
 *
 */
public class SmallChangeOrderStatusTask extends BaseAsyncTask<SmallChangeOrderRes>
{

	public SmallChangeOrderStatusTask(OnPostResultListener<SmallChangeOrderRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected SmallChangeOrderRes doInBackground(String... url) 
	{
		// Only the first execute argument is used as the URL. Executing with none throws
		// ArrayIndexOutOfBoundsException.
		return mDataUtil.getJsonResult(url[0], SmallChangeOrderRes.class);
	}

}
