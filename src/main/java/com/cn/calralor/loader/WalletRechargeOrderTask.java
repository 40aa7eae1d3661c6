/*
 * Creates a wallet recharge order. doInBackground passes its first argument as the payload for the
 * fixed UriUtil.rechargeOrderService endpoint and returns WalletRechargeOrderRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BasePostAsyncTask;
import com.cn.calralor.entity.WalletRechargeOrderRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

/**
 * 零钱充值
 *
 */
public class WalletRechargeOrderTask extends BasePostAsyncTask<WalletRechargeOrderRes>
{

	public WalletRechargeOrderTask(OnPostResultListener<WalletRechargeOrderRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected WalletRechargeOrderRes doInBackground(Object... params) 
	{
		// Executing with no argument throws ArrayIndexOutOfBoundsException. Extra arguments are
		// ignored.
		return mDataUtil.postJsonResult(UriUtil.rechargeOrderService(), params[0], WalletRechargeOrderRes.class);
	}

}
