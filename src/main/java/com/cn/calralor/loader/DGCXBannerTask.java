/*
 * Fetches a DGCXBannerModel from the URL given as the first execute argument and sends the
 * BaseParams base parameters with it. The listener passed to the constructor is handed to
 * BaseAsyncTask unchanged.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.DGCXBannerModel;
import com.cn.calralor.itf.base.OnPostResultListener;

public class DGCXBannerTask extends BaseAsyncTask<DGCXBannerModel> {

	public DGCXBannerTask(OnPostResultListener<DGCXBannerModel> listener) {
		super(listener);
	}

	@Override
	protected DGCXBannerModel doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), DGCXBannerModel.class);
	}

}
