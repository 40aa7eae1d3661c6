/*
 * Loads an ExploreListBean from the constructor's url and params through mDataUtil.getJsonResult.
 * The explore detail and delete-question tasks use the same bean type.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.ExploreListBean;

import java.util.Map;

public class ExploreCommentListLoader extends
		BaseAsyncTaskLoader<ExploreListBean> {
	public ExploreCommentListLoader(Context context, String url,
			Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public ExploreListBean loadInBackground() {
		return mDataUtil.getJsonResult(url, params, ExploreListBean.class);
	}
}
