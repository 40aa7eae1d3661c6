/*
 * Task that requests the order to be paid from url[0] with the shared BaseParams parameters and
 * reports it as a plain BaseEntity to the listener.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 *
 * 功能：获取要支付的订单的信息
 */
public class PayOrderTask extends BaseAsyncTask<BaseEntity> {

	public PayOrderTask(OnPostResultListener<BaseEntity> resultListener) {
		super(resultListener);
	}

	@Override
	protected BaseEntity doInBackground(String... url) {
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(),BaseEntity.class);
	}

}
