/*
 * Checks a small-change payment amount by requesting the URL passed to execute and parsing the
 * reply as a SmallChangePayValidateRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.SmallChangePayValidateRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 零钱支付金额验证
 *
 */
public class SmallChangePayValidateTask extends BaseAsyncTask<SmallChangePayValidateRes>
{

	public SmallChangePayValidateTask(OnPostResultListener<SmallChangePayValidateRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected SmallChangePayValidateRes doInBackground(String... url) 
	{
		// The URL must come as the first execute argument. Calling execute with none throws, and
		// extra arguments are dropped.
		return mDataUtil.getJsonResult(url[0], SmallChangePayValidateRes.class);
	}

}
