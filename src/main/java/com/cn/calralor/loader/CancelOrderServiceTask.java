/*
 * Sends the URL given as params[0] with the BaseParams singleton's base parameters and returns the
 * reply typed as BeauticianOrderResult, the same result type the order-confirm task produces; the
 * listener goes to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BeauticianOrderResult;
import com.cn.calralor.itf.base.OnPostResultListener;

public class CancelOrderServiceTask extends
		BaseAsyncTask<BeauticianOrderResult> {
	public CancelOrderServiceTask(
			OnPostResultListener<BeauticianOrderResult> onPostResultListener) {
		super(onPostResultListener);
	}

	@Override
	protected BeauticianOrderResult doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance()
				.getBaseParams(), BeauticianOrderResult.class);
	}
}
