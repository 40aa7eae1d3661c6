/*
 * Posts the first HelpShare passed to execute to the address from UriUtil.sendHelpQuestion_New,
 * with the shared base parameters, through a new DataUtil, and returns a BaseEntity. There is no
 * listener.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.HelpShare;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

public class CommitHelpQuestiontTask extends AsyncTask<HelpShare, Void, BaseEntity> {

	@Override
	protected BaseEntity doInBackground(HelpShare... params) {
		return new DataUtil().postJsonResult(UriUtil.sendHelpQuestion_New(),
				BaseParams.getInstance().getBaseParams(), params[0], BaseEntity.class);
	}
}
