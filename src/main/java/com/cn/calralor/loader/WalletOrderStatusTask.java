/*
 * Queries a wallet recharge order's status by requesting the first execute argument and parsing a
 * WalletRechargeOrderRes, without extra params.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.WalletRechargeOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 充值零钱查询订单状态
 *
 */
public class WalletOrderStatusTask extends BaseAsyncTask<WalletRechargeOrderRes>
{

	public WalletOrderStatusTask(OnPostResultListener<WalletRechargeOrderRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected WalletRechargeOrderRes doInBackground(String... url) 
	{
		return mDataUtil.getJsonResult(url[0], WalletRechargeOrderRes.class);
	}

}
