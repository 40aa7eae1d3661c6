package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.WalletValidatePswRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 验证零钱支付密码
 *
 */
public class WalletValidatePswTask extends BaseAsyncTask<WalletValidatePswRes>
{

	public WalletValidatePswTask(OnPostResultListener<WalletValidatePswRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected WalletValidatePswRes doInBackground(String... url) 
	{
		// Only url[0] is used; running with no URL throws, and further URLs are ignored.
		return mDataUtil.getJsonResult(url[0], WalletValidatePswRes.class);
	}

}
