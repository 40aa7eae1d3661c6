/*
 * Requests the URL given as the first execute argument with the inherited this.params map and
 * parses the reply into GoodsParamsRes. At least one execute argument is required.
 */
package com.cn.calralor.loader;

import com.cn.calralor.android.shopping.entity.GoodsParamsRes;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GoodsParamsTask extends BaseAsyncTask<GoodsParamsRes>{

	public GoodsParamsTask(OnPostResultListener<GoodsParamsRes> resultListener) {
		super(resultListener);
	}

	@Override
	protected GoodsParamsRes doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], this.params, GoodsParamsRes.class);
	}

}
