/*
 * Task that fetches the StoreListModel service list from url[0] with the shared BaseParams
 * parameters and delivers it to the result listener.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.StoreListModel;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 *
 * 功能：获取购购乐园服务列表
 */
public class StoreDisplayTask extends BaseAsyncTask<StoreListModel>{

	public StoreDisplayTask(OnPostResultListener<StoreListModel> resultListener) {
		super(resultListener);
	}

	@Override
	protected StoreListModel doInBackground(String... url) {
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(),StoreListModel.class);
	}

}
