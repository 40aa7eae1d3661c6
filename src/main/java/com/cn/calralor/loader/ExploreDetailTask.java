/*
 * Task form of the explore fetch. It sends the URL in params[0] with the BaseParams base
 * parameters and returns an ExploreListBean; the listener goes to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.ExploreListBean;
import com.cn.calralor.itf.base.OnPostResultListener;

public class ExploreDetailTask extends BaseAsyncTask<ExploreListBean> {
	public ExploreDetailTask(OnPostResultListener<ExploreListBean> listener) {
		super(listener);
	}

	@Override
	protected ExploreListBean doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance()
				.getBaseParams(), ExploreListBean.class);
	}
}
