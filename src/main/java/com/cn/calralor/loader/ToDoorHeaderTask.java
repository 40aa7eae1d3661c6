package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.ToDoorHeaderModel;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 *
 * 功能：获取评论头部信息
 */
public class ToDoorHeaderTask extends BaseAsyncTask<ToDoorHeaderModel>{

	public ToDoorHeaderTask(OnPostResultListener<ToDoorHeaderModel> resultListener) {
		super(resultListener);
	}

	/**
	 * Only url[0] is read, and the shared BaseParams are sent with it. Execute needs at least one
	 * url.
	 */
	@Override
	protected ToDoorHeaderModel doInBackground(String... url) {
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(),ToDoorHeaderModel.class);
	}

}
