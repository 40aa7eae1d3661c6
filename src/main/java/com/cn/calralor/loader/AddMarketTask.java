/*
 * Fetches a BaseEntity in the background from the URL given as the first execute argument, with
 * the shared BaseParams base parameters. Any further strings are ignored.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class AddMarketTask extends BaseAsyncTask<BaseEntity> {

	public AddMarketTask(OnPostResultListener<BaseEntity> listener) {
		super(listener);
	}

	@Override
	protected BaseEntity doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance()
				.getBaseParams(), BaseEntity.class);
	}

}
