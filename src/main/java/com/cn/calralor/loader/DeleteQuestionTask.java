/*
 * Calls the URL in params[0] with the shared base parameters and reads the reply as an
 * ExploreListBean, the same type the explore detail task and comment list loader use.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.ExploreListBean;
import com.cn.calralor.itf.base.OnPostResultListener;

public class DeleteQuestionTask extends BaseAsyncTask<ExploreListBean> {

	public DeleteQuestionTask(OnPostResultListener<ExploreListBean> listener) {
		super(listener);
	}

	@Override
	protected ExploreListBean doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), ExploreListBean.class);
	}

}
