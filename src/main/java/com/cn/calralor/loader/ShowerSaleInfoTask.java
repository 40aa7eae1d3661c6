/*
 * Task that fetches the Consume data for the shower offer from url[0] with the shared BaseParams
 * parameters and hands it to the listener.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.Consume;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 *
 * 功能：获取洗浴推荐业务
 */
public class ShowerSaleInfoTask extends BaseAsyncTask<Consume>{

	public ShowerSaleInfoTask(OnPostResultListener<Consume> resultListener) {
		super(resultListener);
	}

	@Override
	protected Consume doInBackground(String... url) {
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(),Consume.class);
	}

}
