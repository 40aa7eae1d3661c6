/*
 * Sends the URL in params[0] with the BaseParams base parameters and reads the reply as a
 * MerchantCommentListModel rather than a plain BaseEntity. The listener given to the constructor
 * is handed to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.MerchantCommentListModel;
import com.cn.calralor.itf.base.OnPostResultListener;

public class CommitMerchantCommentTask extends BaseAsyncTask<MerchantCommentListModel>{

	public CommitMerchantCommentTask(OnPostResultListener<MerchantCommentListModel> listener) {
		super(listener);
	}

	@Override
	protected MerchantCommentListModel doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0],BaseParams.getInstance().getBaseParams(),MerchantCommentListModel.class);
	}

}
