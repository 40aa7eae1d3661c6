/*
 * Runs one request off the main thread to the URL in params[0] with the singleton base parameters
 * and returns a BaseEntity. Executing with no strings throws ArrayIndexOutOfBoundsException at
 * params[0].
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class CommitHelpCommentTask extends BaseAsyncTask<BaseEntity> {

	public CommitHelpCommentTask(
			OnPostResultListener<BaseEntity> onPostResultListener) {
		super(onPostResultListener);
	}

	@Override
	protected BaseEntity doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance()
				.getBaseParams(), BaseEntity.class);
	}

}
