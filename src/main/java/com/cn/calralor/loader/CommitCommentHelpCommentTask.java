/*
 * Submits a request to the URL given as the first execute argument together with the BaseParams
 * base parameters, returning a BaseEntity. Nothing beyond the URL and those parameters is sent.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class CommitCommentHelpCommentTask extends BaseAsyncTask<BaseEntity> {

	public CommitCommentHelpCommentTask(
			OnPostResultListener<BaseEntity> onPostResultListener) {
		super(onPostResultListener);
	}

	@Override
	protected BaseEntity doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), BaseEntity.class);
	}

}
