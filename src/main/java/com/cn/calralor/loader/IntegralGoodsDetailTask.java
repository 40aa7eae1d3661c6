/*
 * Requests the URL given as the first execute argument with the inherited this.params map and
 * parses the reply into an IntegralGoodsListModel. Call execute with at least one argument.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.IntegralGoodsListModel;
import com.cn.calralor.itf.base.OnPostResultListener;

public class IntegralGoodsDetailTask extends BaseAsyncTask<IntegralGoodsListModel>{

	public IntegralGoodsDetailTask(OnPostResultListener<IntegralGoodsListModel> resultListener) {
		super(resultListener);
	}

	@Override
	protected IntegralGoodsListModel doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], this.params, IntegralGoodsListModel.class);
	}

}
