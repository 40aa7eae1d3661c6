/*
 * Submits a small-change payment. doInBackground passes its first argument as the payload for the
 * fixed UriUtil.smallChangePay endpoint and returns the parsed SmallChangePayRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BasePostAsyncTask;
import com.cn.calralor.entity.SmallChangePayRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

/**
 * 零钱支付订单提交
 *
 */
public class SmallChangePayTask extends BasePostAsyncTask<SmallChangePayRes>
{

	public SmallChangePayTask(OnPostResultListener<SmallChangePayRes> resultListener) 
	{
		super(resultListener);
	}

	/**
	 * 不传监听,由调用方重写onPostExecute处理结果
	 */
	public SmallChangePayTask()
	{
		super(null);
	}

	@Override
	protected SmallChangePayRes doInBackground(Object... params) 
	{
		// Executing with no arguments throws ArrayIndexOutOfBoundsException. Arguments after the
		// first are ignored.
		return mDataUtil.postJsonResult(UriUtil.smallChangePay(), params[0], SmallChangePayRes.class);
	}

}
