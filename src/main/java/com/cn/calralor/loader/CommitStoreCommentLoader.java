/*
 * Plain AsyncTask that posts the first CommitStoreComment passed to execute to
 * UriUtil.commitStoreCommentService() with the shared base parameters. It returns a BaseEntity
 * through a newly created DataUtil.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CommitStoreComment;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

public class CommitStoreCommentLoader extends AsyncTask<CommitStoreComment, Void, BaseEntity>{

	@Override
	protected BaseEntity doInBackground(CommitStoreComment... params) {
		return new DataUtil().postJsonResult(UriUtil.commitStoreCommentService(),
				BaseParams.getInstance().getBaseParams(), params[0],BaseEntity.class);
	}
	
}
