/*
 * Fetches a Sale from the URL in params[0] with the BaseParams base parameters on a worker thread.
 * Any other input has to travel inside that URL or the base parameters.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.Sale;
import com.cn.calralor.itf.base.OnPostResultListener;

public class CheckConsumeCode extends BaseAsyncTask<Sale> {

	public CheckConsumeCode(OnPostResultListener<Sale> onPostResultListener) {
		super(onPostResultListener);
	}

	@Override
	protected Sale doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(),Sale.class);
	}
}
