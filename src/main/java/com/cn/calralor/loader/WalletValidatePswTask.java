package com.cn.calralor.loader;

import com.cn.calralor.base.BasePostAsyncTask;
import com.cn.calralor.entity.WalletValidatePswRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;

/**
 * 验证零钱支付密码
 *
 */
public class WalletValidatePswTask extends BasePostAsyncTask<WalletValidatePswRes>
{

	public WalletValidatePswTask(OnPostResultListener<WalletValidatePswRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected WalletValidatePswRes doInBackground(Object... params) 
	{
		// params[0] (user id and password) is posted in the body, never put in the url; running
		// with no body throws, and further arguments are ignored.
		return mDataUtil.postJsonResult(UriUtil.validatePsw(), params[0], WalletValidatePswRes.class);
	}

}
